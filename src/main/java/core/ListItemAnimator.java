package core;

import android.animation.LayoutTransition;

/** Animates a list's rows as they are added, removed or moved (the framework's fade and slide). */
public class ListItemAnimator extends LayoutTransition {
}
