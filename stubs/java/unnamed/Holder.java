/*
 * Stand-in for the PlaceHolderView library's holder annotation (not served by any registry):
 * marks a class as a row holder of com.mindorks.placeholderview.PlaceHolderView. Only a label here:
 * the stand-in PlaceHolderView binds whatever holder it is given and never reads this annotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Holder {
}
