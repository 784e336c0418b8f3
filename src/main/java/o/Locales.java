package o;

/** The languages the app is shown in. */
public class Locales {

    public enum Language {
        EN("en"), FA("fa");

        public final String code;

        Language(String code) {
            this.code = code;
        }
    }
}
