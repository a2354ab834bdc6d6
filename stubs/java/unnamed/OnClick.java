/*
 * Stand-in for the PlaceHolderView library's holder annotation (not served by any registry):
 * marks a holder method called when the view with this id is clicked. Read by com.mindorks.placeholderview.PlaceHolderView.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int value();
}
