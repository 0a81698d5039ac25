import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Test;

public class SmartCardAPITest {

    @Test
    public void missingDriverThrowsMessageFromFile() throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, null);
        loader.loadClass("MyProperties").getMethod("load", InputStream.class)
                .invoke(null, loader.getResourceAsStream("messages.properties"));
        String helperPath = System.getProperty("helperPath", ".");
        System.setProperty("helperPath", "src");
        try {
            Class.forName("SmartCardAPI", true, loader);
            fail();
        } catch (UnsatisfiedLinkError e) {
            MyProperties.load(getClass().getResourceAsStream("/messages.properties"));
            assertEquals(MyProperties.getProperty("SC_dlls_not_found"), e.getMessage());
        } finally {
            System.setProperty("helperPath", helperPath);
        }
    }
}
