/*
 * Keeps one process-wide Properties table, created by the static initializer and filled by load
 * from a stream. getProperty then reads keys from it, throwing NullPointerException for any
 * missing key instead of returning null.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MyProperties {

    static Properties resource;
    static boolean loaded = false;

    static {
        if (false == loaded)
            resource = new Properties();
    }

    public static void load(InputStream inputStream) {
        try {
            resource.load(inputStream);
            loaded = true;
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    public static String getProperty(String key) throws NullPointerException {
        String value = resource.getProperty(key);
        // Missing keys, or a table never loaded, fail here.
        if (null == value)
            throw new NullPointerException();
        return value;
    }
}
