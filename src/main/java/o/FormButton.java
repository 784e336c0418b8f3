package o;

/** A button of a form: the id of its view in the form's layout. */
public interface FormButton {

    int getViewId();
}
