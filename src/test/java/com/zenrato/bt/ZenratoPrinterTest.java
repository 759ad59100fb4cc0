/*
 * Drives ZenratoPrinter against a fresh simulated printer in each test and checks both its integer
 * results and the exact bytes the printer receives. The Handler records copies of every message on
 * the main looper, and tearDown closes the connection. With the data-protocol flag, connecting
 * first sends STATUS_REQUEST and each printSpool is wrapped in a frame; without it the spooled
 * bytes go out plain. Card reads arrive as handler messages, which awaitMessage waits for.
 */
package com.zenrato.bt;

import static bt.BluetoothPrinter.ADDRESS;
import static bt.BluetoothPrinter.bmp;
import static bt.BluetoothPrinter.concat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bt.BluetoothPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Zenrato printers over Robolectric's Bluetooth: connecting, spooling, bitmaps, TrueType text and the card reader. */
@RunWith(RobolectricTestRunner.class)
public class ZenratoPrinterTest {
    /**
     * Opens every bitmap spool, sent once before the first page-size command.
     */
    private static final byte[] PAGE_MODE = {0x1B, 'L'};
    /**
     * What BTConnection with the data protocol sends right after connecting, before anything
     * spooled.
     */
    private static final byte[] STATUS_REQUEST = {0x00, (byte) 0xC0, 0x51, (byte) 0xC1};

    private BluetoothPrinter printer;
    private ZenratoPrinter zenrato;
    private final List<Message> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowBluetoothDevice.reset();
        printer = new BluetoothPrinter();
        zenrato = new ZenratoPrinter();
        zenrato.setHandle(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Keeps a copy, since the looper recycles the original Message once handleMessage
                // returns.
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void tearDown() {
        zenrato.closeConnection();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds in all), idling the main looper each
     * time so that posted messages get handled. Fails the test if no message with this what
     * arrives.
     */
    private Message awaitMessage(int what) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : messages)
                if (m.what == what) return m;
            Thread.sleep(50);
        }
        fail("no message " + what);
        return null;
    }

    /** The printer's raster rows, top first, bytesPerRow bytes each, one bit a dark pixel. */
    private static byte[] raster(int width, int height, int bytesPerRow, BiPredicate<Integer, Integer> dark) {
        // bytesPerRow may exceed width / 8. For 40 pixels the printer rows are 8 bytes, as wide as
        // the BMP's padded rows, and the extra bytes stay zero.
        byte[] rows = new byte[bytesPerRow * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                if (dark.test(x, y)) rows[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
        return rows;
    }

    @Test
    public void btConnectionGivesEachResult() {
        // Expects one code per state: -8 with the adapter off, -5 for an unbonded device, 1 on
        // success, -6 for a second connect while open, and 1 from closeConnection. Nothing is
        // written without the data protocol.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(-8, zenrato.BTConnection(ADDRESS, false));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(printer.device).setBondState(BluetoothDevice.BOND_NONE);
        assertEquals(-5, zenrato.BTConnection(ADDRESS, false));
        shadowOf(printer.device).setBondState(BluetoothDevice.BOND_BONDED);
        assertEquals(1, zenrato.BTConnection(ADDRESS, false));
        assertEquals(-6, zenrato.BTConnection(ADDRESS, false));
        assertEquals(1, zenrato.closeConnection());
        assertFalse(printer.socket.isConnected());
        assertEquals(0, printer.received().length);
    }

    @Test
    public void failedConnectGivesFail() throws Exception {
        // A closed socket makes connect fail, which must give -2 and, even with the data protocol,
        // no status request.
        printer.socket.close();
        assertEquals(-2, zenrato.BTConnection(ADDRESS, true));
        assertEquals(0, printer.received().length);
    }

    @Test
    public void spooledTextArrivesPlain() throws Exception {
        zenrato.BTConnection(ADDRESS, false);
        zenrato.controlCommand(new byte[] {0x1B, 0x40}, 2);
        zenrato.saveSpool("CP1251", "Сайн", 0, false);
        assertEquals(1, zenrato.printSpool(true));
        // The expected bytes show that saveSpool puts 1D 21 0 and 1B 45 0 before the text, encoded
        // in the given code page, after what controlCommand spooled.
        assertArrayEquals(concat(new byte[] {0x1B, 0x40, 0x1D, 0x21, 0, 0x1B, 0x45, 0}, "Сайн".getBytes("CP1251")),
                printer.received());

        // a write that fails is a timeout, not a success
        shadowOf(printer.socket).setOutputStream(new PipedOutputStream());
        zenrato.controlCommand(new byte[] {0x1B, 0x40}, 2);
        // An unconnected PipedOutputStream throws on write, and printSpool must report that as -1.
        assertEquals(-1, zenrato.printSpool(true));
    }

    @Test
    public void droppedLinkClosesTheConnection() throws Exception {
        zenrato.BTConnection(ADDRESS, false);
        // the printer sends a byte and goes away: the next read fails
        Thread link = new Thread(() -> {
            try {
                printer.send((byte) 0x00);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // The byte is sent from a thread that then ends, which leaves the pipe without a live
        // writer, so the read after the byte throws. The loop then waits up to about five seconds
        // for the socket to close.
        link.start();
        link.join();
        for (int i = 0; i < 100 && printer.socket.isConnected(); i++) Thread.sleep(50);
        assertFalse(printer.socket.isConnected());
        // Once the link is closed, the spool calls answer -7, as when never connected.
        assertEquals(-7, zenrato.controlCommand(new byte[] {0x1B, 0x40}, 2));
    }

    @Test
    public void dataProtocolSendsStatusRequestAndFramesTheSpool() {
        assertEquals(1, zenrato.BTConnection(ADDRESS, true));
        assertArrayEquals(STATUS_REQUEST, printer.received());

        // The payload is 41 C0 C1 7D 41, five bytes, so the frame's length field reads '0005' in
        // ASCII.
        zenrato.controlCommand(new byte[] {0x41, (byte) 0xC0, (byte) 0xC1, 0x7D, 0x41}, 5);
        assertEquals(1, zenrato.printSpool(true));
        // XOR of the even bytes is C1, of the odd ones BD; C0, C1 and 7D are stuffed as 7D, byte ^ 20
        byte[] frame = {0x00, (byte) 0xC0, 0x44, 0x31, '0', '0', '0', '5',
                0x41, 0x7D, (byte) 0xE0, 0x7D, (byte) 0xE1, 0x7D, 0x5D, 0x41,
                0x7D, (byte) 0xE1, (byte) 0xBD, (byte) 0xC1};
        // The even checksum C1 is itself stuffed to 7D E1, while BD goes out as it is, followed by
        // the closing C1.
        assertArrayEquals(concat(STATUS_REQUEST, frame), printer.received());
    }

    @Test
    public void spoolRefusesWhenNotOpenOrFull() {
        assertEquals(-7, zenrato.controlCommand(new byte[] {1}, 1));
        assertEquals(-7, zenrato.saveSpool("CP1251", "x", 0, false));
        assertEquals(-7, zenrato.printSpool(true));

        zenrato.BTConnection(ADDRESS, false);
        // The spool holds at most 32 * 10 * 1024 = 327680 bytes. A command one byte over is
        // refused with -3, and so is text of exactly that many characters, since saveSpool adds
        // its own bytes before the text.
        assertEquals(-3, zenrato.controlCommand(new byte[32 * 10 * 1024 + 1], 32 * 10 * 1024 + 1));
        assertEquals(-3, zenrato.saveSpool("CP1251", new String(new char[32 * 10 * 1024]), 0, false));
        zenrato.controlCommand(new byte[] {1, 2}, 2);
        zenrato.clearSpool();
        // Nothing reaches the printer: the refused calls spooled nothing, and clearSpool dropped
        // the two bytes.
        zenrato.printSpool(true);
        assertEquals(0, printer.received().length);
    }

    @Test
    public void printBitmapFileSendsOnePageModeBlock() throws Exception {
        // Dark on the diagonal and in the last column, so both ends of each row are checked.
        BiPredicate<Integer, Integer> diagonal = (x, y) -> x == y || x == 39;
        File file = File.createTempFile("logo", ".bmp");
        Files.write(file.toPath(), bmp(40, 3, diagonal));
        zenrato.BTConnection(ADDRESS, false);

        assertEquals(1, zenrato.printBitmap(file.getPath()));
        zenrato.printSpool(true);
        // After page mode comes the page size, whose last two bytes give the height (3 lines,
        // little-endian). Then 1B 'X' '4' with 8 bytes a row and 3 rows, followed by the rows top
        // first.
        assertArrayEquals(concat(PAGE_MODE, new byte[] {27, 'W', 0, 0, 0, 0, 100, 3, 3, 0},
                new byte[] {0x1B, 'X', '4', 8, 3}, raster(40, 3, 8, diagonal)), printer.received());
    }

    @Test
    public void printBitmapBytesSendsTallImagesInBlocksOf255Lines() throws Exception {
        BiPredicate<Integer, Integer> stripes = (x, y) -> (x + y) % 5 == 0;
        byte[] image = bmp(384, 702, stripes);
        // 62 header bytes plus 48 bytes a row times 702 rows.
        assertEquals(33758, image.length);
        zenrato.BTConnection(ADDRESS, false);

        assertEquals(1, zenrato.printBitmap(image, image.length));
        zenrato.printSpool(true);

        byte[] rows = raster(384, 702, 48, stripes);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The 702 lines go out as 255 + 255 + 192, so the first page size says 255.
        expected.write(concat(PAGE_MODE, new byte[] {27, 'W', 0, 0, 0, 0, 100, 3, (byte) 255, 0}));
        for (int block = 0; block < 2; block++) {
            // Each full block starts with 18 and ends with 1B 0C.
            expected.write(concat(new byte[] {0x18, 0x1B, 'X', '4', 48, (byte) 255},
                    Arrays.copyOfRange(rows, block * 48 * 255, (block + 1) * 48 * 255), new byte[] {0x1B, 0x0C}));
        }
        // The last 192 lines get their own page size and raster header but no closing 1B 0C.
        expected.write(concat(new byte[] {0x18, 27, 'W', 0, 0, 0, 0, 100, 3, (byte) 192, 0, 0x1B, 'X', '4', 48, (byte) 192},
                Arrays.copyOfRange(rows, 2 * 48 * 255, rows.length)));
        assertArrayEquals(expected.toByteArray(), printer.received());
    }

    @Test
    public void printBitmapRefusesWrongSizeAndMissingFile() throws Exception {
        zenrato.BTConnection(ADDRESS, false);
        byte[] image = bmp(8, 2, (x, y) -> true);
        // A length one short of the BMP's bytes gives -9, and a file that does not exist gives -4.
        assertEquals(-9, zenrato.printBitmap(image, image.length - 1));
        assertEquals(-4, zenrato.printBitmap("/no/such/image.bmp"));
    }

    @Test
    public void printSpoolForTtfSendsUtf16Text() throws Exception {
        zenrato.BTConnection(ADDRESS, false);
        assertEquals(1, zenrato.PrintSpoolForTTF("Сайн", 24, 32));
        zenrato.printSpool(true);
        // The two numbers follow 1B 'g' 'U' unchanged, the text goes out as UTF-16 big-endian, and
        // 0 0 followed by a newline ends it.
        assertArrayEquals(concat(new byte[] {0x1B, 'g', 'U', 24, 32}, "Сайн".getBytes("UTF-16BE"), new byte[] {0, 0, '\n'}),
                printer.received());
    }

    @Test
    public void cardReadReachesTheHandler() throws Exception {
        zenrato.BTConnection(ADDRESS, false);
        byte[] track = "1234567890123456=25121010000000000000".getBytes("US-ASCII");
        // A card read as the printer sends it: 02, 44, '001', the track and 03. Two zero bytes
        // follow it.
        byte[] read = concat(new byte[] {0x02, 0x44, '0', '0', '1'}, track, new byte[] {0x03});
        printer.send(concat(read, new byte[] {0x00, 0x00}));

        byte[] card = (byte[]) awaitMessage(1).obj;
        assertArrayEquals(read, card);
        byte[] data = new byte[217];
        // extractCardData returns the track's 37 bytes and copies them to the start of data.
        assertEquals(37, zenrato.extractCardData(card, data));
        assertArrayEquals(track, Arrays.copyOf(data, 37));

        // These three bytes make the handler receive message 2.
        printer.send(new byte[] {0x1B, 0x4D, 0x31});
        awaitMessage(2);

        // two reads in a row reach the handler one by one
        messages.clear();
        byte[] second = concat(new byte[] {0x02, 0x44, '0', '0', '1'}, "6543210987654321=25121010000000000000".getBytes("US-ASCII"), new byte[] {0x03});
        printer.send(concat(read, second, new byte[] {0x00, 0x00}));
        card = (byte[]) awaitMessage(1).obj;
        // Two reads sent together still give two messages. The first holds the first read followed
        // by a zero byte, and the second holds the second read alone.
        assertArrayEquals(read, Arrays.copyOf(card, read.length));
        assertEquals(0, card[read.length]);
        messages.clear();
        assertArrayEquals(second, (byte[]) awaitMessage(1).obj);
    }

    @Test
    public void cardCancelSendsEot() {
        zenrato.BTConnection(ADDRESS, false);
        zenrato.cardCancel();
        // Without the data protocol, cancelling sends the single byte 04.
        assertArrayEquals(new byte[] {4}, printer.received());
    }

    @Test
    public void cardCancelWithDataProtocolSendsItsFrame() {
        zenrato.BTConnection(ADDRESS, true);
        zenrato.cardCancel();
        // Framed like the spool: length '0001', payload 04, then checksums 04 (the XOR of the one
        // even byte) and 00 (there are no odd bytes), then C1.
        assertArrayEquals(concat(STATUS_REQUEST, new byte[] {0, (byte) 0xC0, 0x44, 0x31, '0', '0', '0', '1', 4, 4, 0, (byte) 0xC1}),
                printer.received());
    }
}
