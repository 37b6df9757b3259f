/*
 * Finds the generated binding classes by listing the compiled databinding package on the test
 * classpath. It calls each class's static inflate(LayoutInflater) by reflection and records each
 * failure with its class name and cause. The test expects no failures and exactly 31 successful
 * inflations.
 */
package ru.fenvodex.batrack;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every binding class inflates its layout and finds each view it binds. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        String pkg = "ru.fenvodex.batrack.databinding";
        // Turning the resource URL into a File works only when the classes sit as files in a
        // directory, not inside a jar.
        File dir = new File(getClass().getClassLoader().getResource(pkg.replace('.', '/')).toURI());
        List<String> failed = new ArrayList<>();
        int bound = 0;
        for (String file : dir.list()) {
            if (!file.endsWith("Binding.class")) {
                continue;
            }
            Class<?> binding = Class.forName(pkg + "." + file.replace(".class", ""));
            // A fresh host each time: layouts that hold fragments may be inflated once per activity.
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).create().get();
            try {
                binding.getMethod("inflate", LayoutInflater.class).invoke(null, host.getLayoutInflater());
                bound++;
            } catch (Exception e) {
                // Method.invoke wraps an exception thrown inside inflate in an
                // InvocationTargetException, so its cause is the real error; exceptions without a
                // cause are reported as they are.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failed.add(binding.getSimpleName() + ": " + cause);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
        assertEquals(31, bound);
    }
}
