/*
 * A JUnit rule whose only work is in after(), which runs when each test ends, whether the test
 * passed or failed. after() lists class names from the two source trees and loads each class
 * through the test's class loader. It then nulls every static field that passes the filter, clears
 * the two library singletons by field name, and sets ButterKnife's static flag back to true. Any
 * reflection or file error surfaces as an IllegalStateException.
 */
package app;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Robolectric runs every test in one class loader, while Android starts each app in a new process.
 * After each test this rule clears the singletons that a new process would not have: each static
 * field of the app's classes (src/main/java, stubs/java) that holds an instance of its own class or
 * a reference to one, Picasso's singleton and the default EventBus; and it lets ButterKnife take
 * clicks again (its debouncer re-enables them from a posted task, which the end of a test drops).
 * Use: @Rule public final FreshProcess freshProcess = new FreshProcess();
 */
public class FreshProcess extends ExternalResource {

    @Override
    protected void after() {
        ClassLoader loader = getClass().getClassLoader();
        try {
            for (String name : appClassNames()) {
                // initialize is false, so this sweep never runs the static initializer of a class
                // that no test touched.
                Class<?> type = Class.forName(name, false, loader);
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static final fields are skipped because Field.set throws on them. The first
                    // check asks whether the class is assignable to the field's type. In a class
                    // extending Application, a static field typed Application or Context matches,
                    // while one typed String does not. Object is excluded because it would match
                    // every object field. Any field whose type is a Reference subtype, such as
                    // WeakReference, matches whatever it points to.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && (field.getType().isAssignableFrom(type) && field.getType() != Object.class
                            || Reference.class.isAssignableFrom(field.getType()))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            clear(loader, "com.squareup.picasso.Picasso", "singleton");
            clear(loader, "org.greenrobot.eventbus.EventBus", "defaultInstance");
            // The flag is static, hence the null target in setBoolean.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener", false, loader).getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(ClassLoader loader, String className, String fieldName) throws ReflectiveOperationException {
        Field field = Class.forName(className, false, loader).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static List<String> appClassNames() throws IOException {
        List<String> names = new ArrayList<>();
        // Both paths resolve against the working directory, so the tests must run from the project
        // root. A missing root makes Files.walk throw.
        for (String root : new String[]{"src/main/java", "stubs/java"}) {
            Path base = Paths.get(root);
            try (Stream<Path> files = Files.walk(base)) {
                files.filter(p -> p.toString().endsWith(".java")).forEach(p -> {
                    String relative = base.relativize(p).toString();
                    // For unnamed/TimeUtils.java, the five characters of ".java" are dropped and
                    // slashes become dots, giving unnamed.TimeUtils.
                    names.add(relative.substring(0, relative.length() - 5).replace('/', '.'));
                });
            }
        }
        return names;
    }
}
