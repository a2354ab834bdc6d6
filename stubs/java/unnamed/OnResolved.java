/*
 * Stand-in for the PlaceHolderView library's holder annotation (not served by any registry):
 * marks a holder method called once its views are bound. Read by com.mindorks.placeholderview.PlaceHolderView.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnResolved {
}
