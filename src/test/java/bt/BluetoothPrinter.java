/*
 * The constructor enables the default adapter, bonds a device at ADDRESS and makes an RFCOMM
 * socket whose output stream appends to an in-memory buffer. Tests read that buffer through
 * received() and push printer replies with send(), which writes into the socket shadow's input
 * feeder. concat and bmp build the expected byte strings and test images.
 */
package bt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.function.BiPredicate;

/**
 * A printer on Robolectric's Bluetooth: a bonded device on the enabled adapter, whose socket keeps
 * what the code writes and feeds what the printer sends.
 */
public class BluetoothPrinter {
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final BluetoothDevice device;
    public final BluetoothSocket socket;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public BluetoothPrinter() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        // Because both writes are overridden, this PipedOutputStream needs no connected reader,
        // and every byte the code writes lands in received.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                received.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                received.write(b, off, len);
            }
        });
    }

    /** What reached the printer so far. */
    public byte[] received() {
        return received.toByteArray();
    }

    /** Sends bytes from the printer to the code. */
    public void send(byte... bytes) throws IOException {
        // The feeder is piped to the socket's input stream. Once the thread that wrote here has
        // ended, a read that finds the pipe empty throws, and the dropped-link test relies on
        // this.
        shadowOf(socket).getInputStreamFeeder().write(bytes);
        shadowOf(socket).getInputStreamFeeder().flush();
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** A one-bit BMP file (palette black, white) whose pixels are dark where dark says. */
    public static byte[] bmp(int width, int height, BiPredicate<Integer, Integer> dark) {
        // BMP rows are padded to whole 32-bit words: a width of 10 gives 4 bytes, 40 gives 8 and
        // 384 gives 48.
        int rowBytes = (width + 31) / 32 * 4;
        // The 62 header bytes are the 14-byte file header, the 40-byte info header and two 4-byte
        // palette entries.
        ByteBuffer file = ByteBuffer.allocate(62 + rowBytes * height).order(ByteOrder.LITTLE_ENDIAN);
        file.put((byte) 'B').put((byte) 'M').putInt(file.capacity()).putInt(0).putInt(62);
        file.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 1)
                .putInt(0).putInt(rowBytes * height).putInt(2835).putInt(2835).putInt(2).putInt(0);
        file.putInt(0x000000).putInt(0xFFFFFF);
        // BMP stores the bottom row first, so y runs down from the last row. A set bit picks
        // palette entry 1, which is white, so bits are set for the pixels that are not dark.
        for (int y = height - 1; y >= 0; y--) {
            byte[] row = new byte[rowBytes];
            for (int x = 0; x < width; x++)
                if (!dark.test(x, y)) row[x / 8] |= (byte) (0x80 >> (x % 8));
            file.put(row);
        }
        return file.array();
    }
}
