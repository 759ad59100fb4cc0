/*
 * Sends receipts, images and QR codes to Bluetooth printers and picks one of two transports by the
 * device name string. PLUS and ZENRATO go through the ZenratoPrinter library, and other names use
 * a raw RFCOMM socket. Each public print method opens its own connection, writes, pauses with
 * Thread.sleep, closes the connection and returns false on a caught failure. The socket,
 * outputStream and zenrato are fields shared by all methods, so PrintImage(Bitmap) and
 * PrintTextData write to whatever connection the calling method opened last. Overlapping calls on
 * one instance would replace each other's socket.
 */
package jalvilio.maf.java;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zenrato.bt.ZenratoPrinter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;

public class JavaPrintUtils
{
    /**
     * A single Zenrato printer object is kept for the instance's lifetime and reused by every
     * connect/close pair on the Zenrato transport.
     */
    private ZenratoPrinter zenrato = new ZenratoPrinter();
    // Member fields
    private BluetoothAdapter btAdapter;
    private BluetoothDevice device;
    private BluetoothSocket mmSocket;
    /**
     * Reassigned on each socket connect and never cleared after close, so it is only valid between
     * a connect and its close within one method.
     */
    public OutputStream outputStream;
    private int sts;
    /**
     * Charset for the PrintConnect timestamp and for text on the default socket branch of
     * PrintTextData. M58, M80 and GPRINTER use CP1251 instead.
     */
    private static final String RONGTA_FONT = "ISO-8859-5";
    private static final String ZENRATO_FONT = "CP1251";
    /**
     * Appended after every buffered text line in Print, so each line, the last included, ends with
     * CR LF.
     */
    private String newLine = "\r\n";
    private final char ESC = '\u001b';
    private final char LF = '\n';

    /**
     * Any failure returns false.
     */
    public boolean PrintConnect(String address, String deviceName, int sleepTime) throws IOException, InterruptedException, Exception {
        try
        {
            // getDefaultAdapter returns null on a device without Bluetooth. The
            // NullPointerException that follows is caught and yields false.
            btAdapter = BluetoothAdapter.getDefaultAdapter();
            device = btAdapter.getRemoteDevice(address);

            // The standard Serial Port Profile UUID, the same value every socket branch in this
            // class uses.
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

            mmSocket = device.createRfcommSocketToServiceRecord(uuid);

            mmSocket.connect();
            // A negative sleepTime makes Thread.sleep throw IllegalArgumentException, which the
            // catch turns into false.
            Thread.sleep(sleepTime);
            outputStream = mmSocket.getOutputStream();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String printContent01 = "";
            Date date = new Date();
            // Prints one line with the current time in yyyy-MM-dd HH:mm:ss form, then closes both
            // stream and socket so a later print call starts with its own connection.
            printContent01 = sdf.format(date) + "\n";
            outputStream.write(printContent01.getBytes(RONGTA_FONT));
            outputStream.flush();
            outputStream.close();
            mmSocket.close();
            return true;
        } catch (Exception e) {
            if (outputStream != null) outputStream.close();
            if (mmSocket != null) mmSocket.close();
            return false;
        }
    }

    public boolean Print(String address, String deviceName ,List<JavaPrintModel> model) throws IOException, Exception {
        // Uses a 500 ms pause between the steps of the job.
        return Print(address,deviceName ,model, 500);
    }

	/**
	 * deviceName selects the transport. PLUS and ZENRATO use the Zenrato library, and every other
	 * name uses a raw RFCOMM socket.
	 */
	public boolean Print(String address, String deviceName ,List<JavaPrintModel> model, int sleepTime) throws IOException, Exception {

		try
		{
			// Names are compared exactly and case-sensitively, so "zenrato" in lower case takes
			// the socket branch.
			if (deviceName.equals("PLUS") || deviceName.equals("ZENRATO")) {
	            zenrato.BTConnection(address, false);
				// Only the Zenrato branch waits after connecting. The socket branch starts writing
				// as soon as connect returns.
				Thread.sleep(sleepTime);
            }
            else {
                btAdapter = BluetoothAdapter.getDefaultAdapter();
                device = btAdapter.getRemoteDevice(address);

                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
                mmSocket = device.createRfcommSocketToServiceRecord(uuid);
                mmSocket.connect();
                outputStream = mmSocket.getOutputStream();

            }

            // Text lines are buffered here and sent in one batch whenever an image or QR code
            // interrupts them, and once more after the loop. For entries [text A, text B, QR X,
            // text C] the printer receives "A\r\nB\r\n", then the QR code, then "C\r\n".
            String tempLine = "";
            for (int i = 0; i < model.size(); i++) {

                boolean qrCodeBool = model.get(i).IsQrCode;
                byte[] imageB = model.get(i).Image;

                // A non-empty Image wins over IsQrCode, and the entry's LineText is not printed.
                if(imageB!= null && imageB.length > 0)
                {
                    // Pending text is sent first so it comes out above the image.
                    PrintTextData(deviceName, tempLine);
                    if (deviceName.equals("PLUS") || deviceName.equals("ZENRATO")) {
                        // the Zenrato library takes the image file's bytes, a one-bit BMP
                        if (zenrato.printBitmap(imageB, imageB.length) != 1 || zenrato.printSpool(true) != 1)
                            throw new IOException("image not printed");
                    }
                    else {
                        // The decoded Bitmap goes to PrintImage, which writes to the socket stream
                        // opened above and swallows its own write errors.
                        Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageB, 0, imageB.length);
                        PrintImage(imageBitmap);
                    }
                    tempLine = "";
                }
                else if (qrCodeBool) {
                    // Pending text is printed before the QR code, and the pause separates the two
                    // jobs.
                    PrintTextData(deviceName, tempLine);
                    Thread.sleep(sleepTime);
					String strEncoding = model.get(i).getLineText();
					// getBytes uses the platform default charset, so a non-ASCII payload can have
					// more bytes than characters. The length fields below count bytes.
					byte[] byteEncoding = strEncoding.getBytes();
					if (deviceName.equals("PLUS") || deviceName.equals("ZENRATO")) {
						// The two bytes after the store-data command carry the byte length low
						// byte first. For example, 300 bytes gives 0x2C then 0x01, and the field
						// holds at most 65535.
						int ecSize=byteEncoding.length;
						//QRCode data
						byte[] PLUS_QRCODE_SP = {
								29, 90, 2                   //Set QR Size
								, 27, 90, 0                 //Select Size Type
								, 77, 05    //Store data
								, (byte)(ecSize&0x00FF),(byte)(ecSize>>8&0x00FF)
						};
						// 1024 is only the initial capacity, and append grows the buffer for
						// longer payloads. The ten header bytes go first, then the payload.
						ByteArrayBuffer byteQRCode = new ByteArrayBuffer(1024);
						byteQRCode.append(PLUS_QRCODE_SP,0,10);
						byteQRCode.append(byteEncoding,0, byteEncoding.length);
						zenrato.controlCommand(byteQRCode.toByteArray(), byteQRCode.toByteArray().length);
						//FORM FEED
						byte[] FormFeedFonksiyonu = { 0x0C };
						zenrato.controlCommand(FormFeedFonksiyonu, FormFeedFonksiyonu.length);
						//PRINT
						zenrato.printSpool(true);
                    }
					else {
                        // The socket branch pauses a second time here, so it waits twice sleepTime
                        // before the QR command is sent.
                        Thread.sleep(sleepTime);

                        // The wakeup bytes are written right after the QR sequence and go out in
                        // the same flush.
                        byte[] concatData = buildQrCommand(byteEncoding);

                        byte[] wakeup = {0x03, 0x1b, '@', 10, 13};

                        outputStream.write(concatData);
                        outputStream.write(wakeup);
                        outputStream.flush();
                        Thread.sleep(sleepTime);
                    }
					// the pending text was already printed above
					tempLine = "";
				} else {
					// A text-only entry is added to the buffer instead of being sent, so
					// consecutive lines go out in one write.
					tempLine += model.get(i).getLineText() + newLine;
				}
            }

			
			// Waits before and after sending the remaining buffered text, then closes the
			// connection of whichever transport was opened.
			Thread.sleep(sleepTime);
            PrintTextData(deviceName, tempLine);
            Thread.sleep(sleepTime);

			if (deviceName.equals("PLUS") || deviceName.equals("ZENRATO")) {
                zenrato.closeConnection();
            }
            else {
                outputStream.close();
                mmSocket.close();
            }
			return true;
		} catch (Exception e) {
            // Every socket-based name closes its socket here.
            if (!deviceName.equals("PLUS") && !deviceName.equals("ZENRATO")){
                if (outputStream != null) outputStream.close();
                if (mmSocket != null) mmSocket.close();
            }
            else if(deviceName.equals("PLUS")|| deviceName.equals("ZENRATO")){
                zenrato.closeConnection();

            }
			// Any failure ends the whole job, including a failed connect, a null entry in model or
			// a closed stream. Entries already sent stay printed.
			return false;
		}
	}

    // ESC/POS QR command: init, size, error level, store data, center, print, end
    private byte[] buildQrCommand(byte[] byteEncoding) {
        byte[] init = {0x03, 0x1b, '@'};
        byte[] setQrSize = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte)(0x000000ff & 0x04)};
        byte[] setQrError = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, (byte)(0x000000ff & '3')};
        // The store-data length counts the payload plus 3 bytes for the cn/fn/m header, sent
        // little-endian as pL, pH.
        byte[] setQrMud = {0x1D, 0x28, 0x6B, (byte)(0x000000ff & (byteEncoding.length + 3)), (byte)(0x000000ff & (byteEncoding.length + 3) >> 8), (byte)(0x000000ff & '1'), (byte)(0x000000ff & 'P'), (byte)(0x000000ff & '0')};
        byte[] center = {(byte) 0x1B, 0x61, 1};
        byte[] printQr = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, (byte)(0x000000ff & '0')};
        byte[] end = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, (byte)(0x000000ff & '1')};

        // The pieces are joined in this order, and the payload must follow setQrMud directly
        // because that command's length field describes it. For example, a 300-byte payload gives
        // a store length of 303, sent as 0x2F then 0x01.
        byte[][] parts = {init, setQrSize, setQrError, setQrMud, byteEncoding, center, printQr, end};
        // Two passes: the first sums the lengths, 46 fixed bytes plus the payload, so a 10-byte
        // payload gives 56. The second copies each piece at a running offset.
        int total = 0;
        for (byte[] part : parts) {
            total += part.length;
        }
        byte[] concatData = new byte[total];
        int pos = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, concatData, pos, part.length);
            pos += part.length;
        }
        return concatData;
    }

    public boolean PrintImage(String address, String model, Bitmap image) throws IOException, InterruptedException, Exception {

        try
        {
            // Only these four names open a socket. Any name outside this group and PLUS/ZENRATO
            // opens nothing, and the method then writes to the outputStream left from an earlier
            // call.
            if (model.equals("RONGTA") || model.equals("MTP") || model.equals("M58") || model.equals("M80")) {
                btAdapter = BluetoothAdapter.getDefaultAdapter();
                device = btAdapter.getRemoteDevice(address);

                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
                mmSocket = device.createRfcommSocketToServiceRecord(uuid);
                mmSocket.connect();
                outputStream = mmSocket.getOutputStream();
            }
            else if(model.equals("PLUS")|| model.equals("ZENRATO")){
                zenrato.BTConnection(address, false);
                Thread.sleep(300);
            }

            // The waits here are fixed, unlike in Print, which takes sleepTime.
            Thread.sleep(800);
            PrintImage(image);
            // Two CR LF pairs follow the image and go through PrintTextData, so they use the same
            // routing by name.
            PrintTextData(model, "\r\n\r\n");
            Thread.sleep(1000);
            // Every name outside the socket group, unknown names included, ends with the Zenrato
            // close.
            if (model.equals("RONGTA") || model.equals("MTP") || model.equals("M58") || model.equals("M80")) {
                outputStream.close();
                mmSocket.close();
            }
            else {
                zenrato.closeConnection();

            }
            return true;
        } catch (Exception ex) {
            if (model.equals("PLUS") || model.equals("ZENRATO")) zenrato.closeConnection();
            else if (mmSocket != null) mmSocket.close();
            return false;
        }
    }

    public boolean PrintQR(String address, String model, String qrText) throws IOException, InterruptedException, Exception {

        try
        {
            // Null or empty text skips connecting entirely and falls through to the final false,
            // the same result as a failure.
            if (qrText != null && !qrText.equals("")) {
                if (model.equals("RONGTA") || model.equals("MTP") || model.equals("M58") || model.equals("M80")) {
                    btAdapter = BluetoothAdapter.getDefaultAdapter();
                    device = btAdapter.getRemoteDevice(address);

                    UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
                    mmSocket = device.createRfcommSocketToServiceRecord(uuid);
                    mmSocket.connect();
                    outputStream = mmSocket.getOutputStream();
                }
                else if(model.equals("PLUS")|| model.equals("ZENRATO")){
                    zenrato.BTConnection(address, false);
                    Thread.sleep(300);
                }

                Thread.sleep(800);
                // Encoded with the platform default charset, as in Print, so the length fields
                // below count bytes, not characters.
                byte[] byteEncoding = qrText.getBytes();
                if (model.equals("PLUS") || model.equals("ZENRATO")) {
                    int ecSize=byteEncoding.length;
                    //QRCode data
                    byte[] PLUS_QRCODE_SP = {
                            29, 90, 2                   //Set QR Size
                            , 27, 90, 0                 //Select Size Type
                            , 77, 05    //Store data
                            , (byte)(ecSize&0x00FF),(byte)(ecSize>>8&0x00FF)
                    };
                    ByteArrayBuffer byteQRCode = new ByteArrayBuffer(1024);
                    byteQRCode.append(PLUS_QRCODE_SP,0,10);
                    byteQRCode.append(byteEncoding,0, byteEncoding.length);
                    zenrato.controlCommand(byteQRCode.toByteArray(), byteQRCode.toByteArray().length);
                    //FORM FEED
                    byte[] FormFeedFonksiyonu = { 0x0C };
                    zenrato.controlCommand(FormFeedFonksiyonu, FormFeedFonksiyonu.length);
                    //PRINT
                    zenrato.printSpool(true);
                }
                else {
                    // Sends the same command and trailing bytes as the socket QR branch in Print,
                    // without the extra waits.
                    byte[] concatData = buildQrCommand(byteEncoding);

                    byte[] wakeup = {0x03, 0x1b, '@', 10, 13};

                    outputStream.write(concatData);
                    outputStream.write(wakeup);
                    outputStream.flush();
                }

                Thread.sleep(1000);
                if (model.equals("RONGTA") || model.equals("MTP") || model.equals("M58") || model.equals("M80")) {
                    outputStream.close();
                    mmSocket.close();
                }
                else {
                    zenrato.closeConnection();
                }
                return true;
            }
        } catch (Exception ex) {
            // Errors end here without being rethrown, and the caller sees only the false below.
            if (model.equals("PLUS") || model.equals("ZENRATO")) zenrato.closeConnection();
            else if (mmSocket != null) mmSocket.close();
        }
        return false;
    }

    private static final byte ESCOLD = (byte) 0x1B;
    private static final byte GS = (byte) 0x1D;
    /**
     * ESC a n sets justification: 0 means left and 1 means center.
     */
    private static final byte ALIGN_LEFT[] = new byte[] {ESCOLD,'a', 0};
    private static final byte ALIGN_CENTER[] = new byte[] {ESCOLD,'a', 1};

	/**
	 * Requires an open outputStream, so it does not work for the Zenrato transport. A null stream
	 * is only logged.
	 */
	public void PrintImage(Bitmap image) {
        // decodeBitmap runs outside the try, so an exception from it reaches the caller instead of
        // being printed.
        byte[] command = JavaConvertUtils.decodeBitmap(image);
        try
        {
            // Centering is sent first and stays set until PrintTextData's default branch sends
            // ALIGN_LEFT. The M58, M80 and GPRINTER branch never resets it.
            outputStream.write(ALIGN_CENTER);
            outputStream.write(command);
            outputStream.flush();
            Thread.sleep(300);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void PrintImage(String imagePath) {
        // Passing the path through File normalizes it before the existence check.
        String path = new File(imagePath).getPath();
        File file = new File(path);
        if (file.exists()) {
            // decodeFile returns null when the file exists but is not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            byte[] command = JavaConvertUtils.decodeBitmap(bitmap);

            try {
                outputStream.write(ALIGN_CENTER);
                outputStream.write(command);
                outputStream.flush();
                Thread.sleep(300);

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A missing file is only logged. Nothing is sent and no error reaches the caller.
            Log.e("ERROR", "the file isn't exists");
        }
    }

    public void PrintTextData(String deviceName, String content) throws IOException, InterruptedException {
        // Null content and a null or empty device name both return without writing, but an empty
        // content string is still sent.
        if(content==null)
            return;

        if (deviceName == null || deviceName.isEmpty()) {
			return;
        }

        else if(deviceName.equals("M58")|| deviceName.equals("M80")|| deviceName.equals("GPRINTER")) {
            // These three names get CP1251 and no alignment command, so they keep any alignment
            // set by an earlier image.
            outputStream.write(content.getBytes("CP1251"));
            outputStream.flush();
        }

        else if(deviceName.equals("ZENRATO")|| deviceName.equals("PLUS")){
            // Each text block on the Zenrato path starts with a two-byte control command, then the
            // text is spooled in CP1251 and printed at once.
            zenrato.controlCommand(new byte[] { 0x1B, 0x40 }, 2);
            zenrato.saveSpool(ZENRATO_FONT, content, 0, false);
            zenrato.printSpool(true);

        }
        else {
            // The default branch also covers RONGTA, MTP and unknown names. A null outputStream
            // throws a NullPointerException to the caller.
            outputStream.write(ALIGN_LEFT);
            outputStream.write(content.getBytes(RONGTA_FONT));
            outputStream.flush();
        }
        return;
    }


}
