package login;

import com.driver.enterprise.login.data.entities.LoginEntity;

import ea.DefaultConstructorMarker;
import ea.Intrinsics;

/**
 * Result of a login attempt; only Success carries data, and the other outcomes are shared
 * singletons.
 */
public abstract class LoginOutcome {
    private LoginOutcome() {
    }

    public LoginOutcome(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Empty extends LoginOutcome {
        private Empty() {
            super((DefaultConstructorMarker)null);
        }

        /**
         * Set once in the static block below; the private constructor keeps this the only
         * instance.
         */
        public static final Empty INSTANCE;

        static {
            Empty instance = new Empty();
            INSTANCE = instance;
        }
    }

    public static final class Rejected extends LoginOutcome {
        private Rejected() {
            super((DefaultConstructorMarker)null);
        }

        public static final Rejected INSTANCE;

        static {
            Rejected instance = new Rejected();
            INSTANCE = instance;
        }
    }

    public static final class Cancelled extends LoginOutcome {
        private Cancelled() {
            super((DefaultConstructorMarker)null);
        }

        public static final Cancelled INSTANCE;

        static {
            Cancelled instance = new Cancelled();
            INSTANCE = instance;
        }
    }

    public static final class Success extends LoginOutcome {
        private final LoginEntity loginEntity;

        public final LoginEntity getLoginEntity() {
            return this.loginEntity;
        }

        /**
         * The entity is checked on construction before it is stored.
         */
        public Success(LoginEntity loginEntity) {
            super((DefaultConstructorMarker)null);
            Intrinsics.f(loginEntity, "loginEntity");
            this.loginEntity = loginEntity;
        }
    }
}
