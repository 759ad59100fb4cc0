/*
 * Runs the public JavaPrintUtils jobs against a fresh simulated printer, mostly for both the
 * RONGTA and M58 families, and compares the bytes received with ones built by the helpers here.
 * text gives the family's code page and alignment, qr gives the full QR command sequence, and
 * RASTER is the image command JavaConvertUtils makes for IMAGE. The ZENRATO family goes through
 * the Zenrato spool instead.
 */
package jalvilio.maf.java;

import static bt.BluetoothPrinter.ADDRESS;
import static bt.BluetoothPrinter.bmp;
import static bt.BluetoothPrinter.concat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import bt.BluetoothPrinter;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The printing jobs of JavaPrintUtils on socket printers, as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class JavaPrintUtilsTest {
    private static final byte[] ALIGN_LEFT = {0x1B, 'a', 0};
    private static final byte[] ALIGN_CENTER = {0x1B, 'a', 1};
    private static final byte[] WAKEUP = {0x03, 0x1b, '@', 10, 13};
    // 10 x 2 pixels, dark at the top left and the bottom right
    private static final byte[] IMAGE = bmp(10, 2, (x, y) -> x == 0 && y == 0 || x == 9 && y == 1);
    /**
     * IMAGE is 10 pixels wide, so (10 + 7) / 8 = 2 bytes a row over 2 rows. Pixel 0 of row 0 is
     * 0x80 in byte 0, and pixel 9 of row 1 is 0x80 >> 1 = 0x40 in byte 1.
     */
    private static final byte[] RASTER = {0x1D, 'v', '0', 0, 2, 0, 2, 0, (byte) 0x80, 0, 0, 0x40};

    private static BluetoothPrinter printer() throws Exception {
        // Resets the device shadows before each new printer so that state from the last one does
        // not carry over.
        ShadowBluetoothDevice.reset();
        return new BluetoothPrinter();
    }

    private static JavaPrintModel line(String text, boolean qr, byte[] image) {
        JavaPrintModel model = new JavaPrintModel();
        model.setLineText(text);
        model.setIsQrCode(qr);
        model.setImage(image);
        return model;
    }

    private static byte[] text(String family, String text) {
        // M58 text is CP1251 with no prefix; any other family gets ISO-8859-5 after a left-align
        // command.
        Charset codePage = Charset.forName(family.equals("M58") ? "CP1251" : "ISO-8859-5");
        return concat(family.equals("M58") ? new byte[0] : ALIGN_LEFT, text.getBytes(codePage));
    }

    private static byte[] qr(byte[] data) {
        // The store length is data.length + 3 as its low byte with a zero high byte, which matches
        // only for payloads up to 252 bytes.
        return concat(new byte[] {0x03, 0x1b, '@'},
                new byte[] {0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, 4},
                new byte[] {0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, '3'},
                new byte[] {0x1D, 0x28, 0x6B, (byte) (data.length + 3), 0, 0x31, 0x50, '0'}, data,
                new byte[] {0x1B, 0x61, 1},
                new byte[] {0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, '0'},
                new byte[] {0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, '1'}, WAKEUP);
    }

    @Test
    public void printConnectWritesTheTimeAsOneLine() throws Exception {
        for (String family : List.of("RONGTA", "M58")) {
            BluetoothPrinter printer = printer();
            assertTrue(new JavaPrintUtils().PrintConnect(ADDRESS, family, 0));
            // The whole output is one timestamp line, decoded here as ISO-8859-5, and the socket
            // is closed afterwards.
            assertTrue(new String(printer.received(), "ISO-8859-5").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n"));
            assertFalse(printer.socket.isConnected());
        }
    }

    @Test
    public void printSendsAReceiptInListOrderInTheFamilysCodePage() throws Exception {
        for (String family : List.of("RONGTA", "M58")) {
            BluetoothPrinter printer = printer();
            List<JavaPrintModel> receipt = List.of(line("Цалин: 100", false, null), line("Нийт", false, null),
                    line(null, false, IMAGE), line("QR-42", true, null), line("Баярлалаа", false, null));

            assertTrue(new JavaPrintUtils().Print(ADDRESS, family, receipt, 0));

            // Prints the bytes in hex for reading in the test log.
            System.out.println(family + " receipt: " + hex(printer.received()));
            // Consecutive text lines go out together, each ended by CRLF, and the image is
            // centred. After the image comes the family's empty text, which is only the left-align
            // for RONGTA and nothing for M58, then the QR and the last line.
            assertArrayEquals(family, concat(text(family, "Цалин: 100\r\nНийт\r\n"), ALIGN_CENTER, RASTER,
                    text(family, ""), qr("QR-42".getBytes()), text(family, "Баярлалаа\r\n")), printer.received());
            assertFalse(printer.socket.isConnected());
        }
    }

    @Test
    public void printImageSendsTheRasterImage() throws Exception {
        for (String family : List.of("RONGTA", "M58")) {
            BluetoothPrinter printer = printer();
            Bitmap image = BitmapFactory.decodeByteArray(IMAGE, 0, IMAGE.length);
            assertTrue(new JavaPrintUtils().PrintImage(ADDRESS, family, image));
            // After the image come two CRLFs in the family's text form.
            assertArrayEquals(family, concat(ALIGN_CENTER, RASTER, text(family, "\r\n\r\n")), printer.received());
        }
    }

    @Test
    public void printImageFileWritesOnTheOpenLink() throws Exception {
        BluetoothPrinter printer = printer();
        File file = File.createTempFile("logo", ".bmp");
        Files.write(file.toPath(), IMAGE);
        JavaPrintUtils utils = new JavaPrintUtils();
        // This overload takes no address and writes on the outputStream field, which is set here
        // to the connected socket's stream.
        printer.socket.connect();
        utils.outputStream = printer.socket.getOutputStream();
        utils.PrintImage(file.getPath());
        assertArrayEquals(concat(ALIGN_CENTER, RASTER), printer.received());
    }

    @Test
    public void printQrSendsTheQrCommand() throws Exception {
        for (String family : List.of("RONGTA", "M58")) {
            BluetoothPrinter printer = printer();
            assertTrue(new JavaPrintUtils().PrintQR(ADDRESS, family, "https://hr.example/42"));
            assertArrayEquals(family, qr("https://hr.example/42".getBytes()), printer.received());
        }
    }

    @Test
    public void qrStoreLengthIsPayloadPlusThreeLittleEndian() throws Exception {
        BluetoothPrinter printer = printer();
        // 253 plus 3 is 256, so the length bytes are 0 and 1, little-endian. The store command
        // starts at byte 19, after the 3 reset bytes and two 8-byte commands.
        char[] payload = new char[253];
        Arrays.fill(payload, 'a');
        assertTrue(new JavaPrintUtils().PrintQR(ADDRESS, "RONGTA", new String(payload)));
        byte[] store = Arrays.copyOfRange(printer.received(), 19, 27);
        assertArrayEquals(new byte[] {0x1D, 0x28, 0x6B, 0, 1, 0x31, 0x50, '0'}, store);
    }

    @Test
    public void printAndPrintQrSendTheSpoolToAZenratoPrinter() throws Exception {
        BluetoothPrinter printer = printer();
        assertTrue(new JavaPrintUtils().Print(ADDRESS, "ZENRATO",
                List.of(line("Сайн", false, null), line(null, false, IMAGE), line("QR-42", true, null)), 0));
        // The reset block opens the receipt and surrounds the QR spool, while the text and the
        // image share one block.
        byte[] reset = {0x1B, 0x40, 0x1D, 0x21, 0, 0x1B, 0x45, 0};
        // page mode, its size, then the 4-byte rows top first: dark at the top left and the bottom right
        byte[] image = {0x1B, 'L', 27, 'W', 0, 0, 0, 0, 100, 3, 2, 0, 0x1B, 'X', '4', 4, 2, (byte) 0x80, 0, 0, 0, 0, 0x40, 0, 0};
        byte[] qrSpool = concat(new byte[] {29, 90, 2, 27, 90, 0, 77, 5, 5, 0}, "QR-42".getBytes(), new byte[] {0x0C});
        assertArrayEquals(concat(reset, "Сайн\r\n".getBytes("CP1251"), image, reset, qrSpool, reset), printer.received());

        printer = printer();
        assertTrue(new JavaPrintUtils().PrintQR(ADDRESS, "ZENRATO", "QR-42"));
        // PrintQR alone sends only the QR spool, without the reset blocks.
        assertArrayEquals(qrSpool, printer.received());
    }

    @Test
    public void emptyQrTextGivesFalseWithoutConnecting() throws Exception {
        BluetoothPrinter printer = printer();
        // Empty text is refused before any connection, so nothing is written.
        assertFalse(new JavaPrintUtils().PrintQR(ADDRESS, "RONGTA", ""));
        assertFalse(printer.socket.isConnected());
        assertEquals(0, printer.received().length);
    }

    @Test
    public void malformedAddressGivesFalse() throws Exception {
        JavaPrintUtils utils = new JavaPrintUtils();
        // An address that getRemoteDevice rejects makes both jobs return false instead of
        // throwing.
        assertFalse(utils.PrintConnect("not an address", "RONGTA", 0));
        assertFalse(utils.Print("not an address", "RONGTA", List.of(line("x", false, null)), 0));
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        // Writes two upper-case hex digits and a space for each byte; trim drops the last space.
        for (byte b : bytes) out.append(String.format("%02X ", b));
        return out.toString().trim();
    }
}
