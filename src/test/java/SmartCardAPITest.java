/*
 * JUnit 4 tests for property merging, the SYSTEM32 lookup, the failure when the driver is missing,
 * and the card's file, purse and PIN calls. The @Before method deactivates and then reactivates
 * the card, so every test begins from a fresh activation.
 */
import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.util.*;
import org.junit.*;

public class SmartCardAPITest {

    private final SmartCardAPI card = new SmartCardAPI();

    @Before
    public void powerCardOnAfresh() {
        card.CardDeActivate();
        card.CardActivate();
    }

    @Test
    public void propertiesMergeOnLoadAndMissingKeyThrows() {
        MyProperties.load(new ByteArrayInputStream("a=1\nb=2".getBytes()));
        MyProperties.load(new ByteArrayInputStream("a=3".getBytes()));
        assertEquals("3", MyProperties.getProperty("a"));
        assertEquals("2", MyProperties.getProperty("b"));
        assertThrows(NullPointerException.class, () -> MyProperties.getProperty("c"));
    }

    @Test
    public void getWinSystemTakesFirstSystem32Entry() {
        // The match ignores case and gets a backslash appended; a later matching entry is ignored.
        System.setProperty("java.library.path", "/a:/w/SYSTEM32:/system32");
        assertEquals("/w/SYSTEM32\\", SmartCardAPI.getWinSystem());
        System.setProperty("java.library.path", "/a");
        assertEquals("", SmartCardAPI.getWinSystem());
    }

    @Test
    public void missingDriverThrowsMessageFromFile() throws Exception {
        // The null parent makes this loader define its own copies of both classes, so the static
        // setup of SmartCardAPI runs again here.
        ClassLoader loader = new URLClassLoader(new URL[] {new URL("file:target/classes/")}, null);
        loader.loadClass("MyProperties").getMethod("load", InputStream.class)
                .invoke(null, loader.getResourceAsStream("messages.properties"));
        // A helper path with no driver in it makes the static setup fail with the message read
        // from the loaded properties.
        System.setProperty("helperPath", "src");
        Error error = assertThrows(UnsatisfiedLinkError.class, () -> Class.forName("SmartCardAPI", true, loader));
        assertEquals("scard.dll was not found", error.getMessage());
    }

    @Test
    public void deactivatedCardRefuses() {
        byte[] info = new byte[1];
        card.CardInfo(0, info);
        assertEquals(3, info[0]);
        card.CardDeActivate();
        assertEquals(1, card.CardInfo(0, info));
    }

    @Test
    public void fileReadsBackFromOffset() {
        byte[] data = new byte[3];
        card.SelFil(new byte[] {2}, 1, null);
        card.UpdateFile("hello".getBytes(), 5, 0, null);
        // Reads three bytes from offset 2 of "hello", giving "llo".
        card.ReadBinary(null, 0, 2, data);
        assertEquals("llo", new String(data));
    }

    @Test
    public void purseCreditsThenDebits() {
        byte[] balance = new byte[4];
        card.CreditPurse(500, null, balance);
        card.DebitPurse(200, 0, balance);
        // 500 - 200 = 300 = 0x012C, stored big-endian as 0, 0, 1, 44.
        assertArrayEquals(new byte[] {0, 0, 1, 44}, balance);
    }

    @Test
    public void pinGuardsSecureFilesAndSigning() {
        byte[] data = new byte[2], a = new byte[8], b = new byte[8];
        // Returns 1 before Verify has accepted a PIN.
        assertEquals(1, card.SecureReadBinary(null, 0, 0, data));
        card.Verify("1234".getBytes(), 0);
        card.SecureUpdateFile(null, 2, 0, "ok".getBytes());
        card.SecureReadBinary(null, 0, 0, data);
        assertEquals("ok", new String(data));
        card.Sign("a".getBytes(), 1, 0, 0, a);
        card.Sign("b".getBytes(), 1, 0, 0, b);
        assertFalse(Arrays.equals(a, b));
    }
}
