/*
 * Entry point through which the root component injects the running FiggoApplication instance.
 */
package app.common;

import com.driver.enterprise.utils.FiggoApplication;

public interface AppInjector {
	void injectApplication(FiggoApplication application);
}
