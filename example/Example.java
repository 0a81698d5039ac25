/*
 * Drives the card API once from the command line, with a PIN, text, credit amount and debit amount
 * as arguments, and prints each call's return code.
 */
import java.nio.ByteBuffer;
import java.util.HexFormat;

public class Example {

    public static void main(String[] args) {
        MyProperties.load(Example.class.getResourceAsStream("/messages.properties"));
        SmartCardAPI card = new SmartCardAPI();
        byte[] text = args[1].getBytes(), read = new byte[text.length], balance = new byte[4], sign = new byte[8];
        // Java evaluates arguments left to right, so ReadBinary fills read before new String(read)
        // turns it into text.
        System.out.printf("activate %d, verify %d, select %d%nupdate %d, read %d: %s%n", card.CardActivate(),
                card.Verify(args[0].getBytes(), 0), card.SelFil(new byte[] {1}, 1, null),
                card.UpdateFile(text, text.length, 0, null), card.ReadBinary(null, 0, 0, read), new String(read));
        // RdBalance fills four bytes, which ByteBuffer reads in its default big-endian order, so
        // 0,0,1,44 prints 300.
        System.out.printf("credit %d, debit %d, balance %d: %d%nsign %d: %s%nlock status %d, deactivate %d%n",
                card.CreditPurse(Integer.parseInt(args[2]), null, balance),
                card.DebitPurse(Integer.parseInt(args[3]), 0, balance), card.RdBalance(null, 0, balance),
                ByteBuffer.wrap(balance).getInt(), card.Sign(text, text.length, 0, 0, sign),
                HexFormat.of().formatHex(sign), card.CardLockStatus(0), card.CardDeActivate());
    }
}
