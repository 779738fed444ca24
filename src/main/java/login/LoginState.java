package login;

import ea.DefaultConstructorMarker;

/**
 * Closed set of login states; each state is a singleton, so compare against its INSTANCE.
 */
public abstract class LoginState {
    private LoginState() {
    }

    /**
     * Only the nested states call this, passing null; the marker argument is not used.
     */
    public LoginState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Initial extends LoginState {
        public static final Initial INSTANCE = new Initial();
        private Initial() {
            super(null);
        }
    }
    public static final class Loading extends LoginState {
        public static final Loading INSTANCE = new Loading();
        private Loading() {
            super(null);
        }
    }
    public static final class LoggedIn extends LoginState {
        public static final LoggedIn INSTANCE = new LoggedIn();
        private LoggedIn() {
            super(null);
        }
    }

    public static final class Failed extends LoginState {
        public static final Failed INSTANCE = new Failed();
        private Failed() {
            super(null);
        }
    }

}
