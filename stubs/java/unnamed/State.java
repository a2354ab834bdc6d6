/*
 * Stand-in for the PlaceHolderView library's holder annotation (not served by any registry):
 * marks an int holder field set to the holder's adapter position. Read by com.mindorks.placeholderview.PlaceHolderView.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
}
