import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class MyPropertiesTest {

    @Test
    public void secondLoadOverwritesItsKeysAndKeepsOthers() {
        MyProperties.load(new ByteArrayInputStream("a=1\nb=2".getBytes()));
        MyProperties.load(new ByteArrayInputStream("a=3".getBytes()));
        assertEquals("3", MyProperties.getProperty("a"));
        assertEquals("2", MyProperties.getProperty("b"));
    }

    @Test(expected = NullPointerException.class)
    public void missingKeyThrows() {
        MyProperties.getProperty("missing");
    }
}
