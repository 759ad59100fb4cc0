/*
 * Builds a spool of printer command bytes in dataBuff and sends it over a Bluetooth RFCOMM socket,
 * either raw or wrapped in a frame with byte escaping and an XOR checksum. BTConnection must
 * succeed first: it opens the socket, sets socketState and starts RevThread, which copies incoming
 * bytes into the ring queue queueRead, and WriThread, which parses that queue and posts messages
 * to handler. handler then forwards results to the Activity's hosthandle, so setHandle must be
 * called before replies arrive. Spooling methods only append; nothing they add reaches the device
 * until printSpool.
 */
package com.zenrato.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.UUID;

// contains methods printer control command 
public class ZenratoPrinter {
	/**
	 * Return codes shared by the public methods. SUCCESS is 1 and every failure is negative, so
	 * callers of controlCommand and saveSpool can tell a new spool length (zero or more) from an
	 * error.
	 */
	private final static int TIMEOUT = -1;
	private final static int FAIL = -2;
	private final static int SUCCESS = 1;
	private final static int BUFFER_OVERFLOW = -3;
	private final static int NOT_FOUND_IMAGE_FILE = -4; // not found image file
	private final static int DEVICE_NOT_BONDED = -5; // not bonded
	private final static int ALREADY_CONNECTED = -6; //already connected
	private final static int NOT_OPEN_THE_PORT = -7; // not open the port
	private final static int BLUETOOTH_NOT_ENABLE = -8; // Bluetooth not enable
	private final static int DIFFERENT_IMAGE_SIZE = -9; // different image size

	/**
	 * Both streams are fetched again from socket on each read or write pass, so they are only
	 * valid while socketState is true.
	 */
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	
	private BluetoothDevice btDevice = null;
	private BluetoothSocket socket = null;
	
	/**
	 * 32*10*1024 = 327680 bytes, used as the size of the spool, of the send buffer and of the
	 * receive ring queue.
	 */
	private static int BUFF_SIZE = 32*10*1024;
	private byte dataBuff[] = new byte[BUFF_SIZE];
	private byte workBuff[] = new byte[BUFF_SIZE];

	/**
	 * Number of bytes currently spooled in dataBuff; the next byte is written at this index.
	 */
	private int buffPos = 0;
	/**
	 * True only between a successful connect and the first close or read error; both worker
	 * threads poll it to decide when to stop.
	 */
	private boolean socketState;
	/**
	 * Chosen on each BTConnection call; when true printSpool frames the spool and cardCancel sends
	 * a framed request instead of a single byte.
	 */
	private boolean dataProtocol;

	/**
	 * Bytes used both on the wire and, for ETX, EOT, NACK and MSR_FAIL, as the what code of
	 * messages posted to handler.
	 */
	private final static byte ETX = 0x03;
	private final static byte EOT = 0x04;
	private final static byte FRAME_START = (byte)0xC0;
	private final static byte FRAME_END = (byte)0xC1;
	private final static byte NACK = 0x15;
	private final static byte DATA = 0x44;
	private final static byte STATUS_REQUEST = 0x51;
	private final static byte MSR_FAIL = 0x4D;	
	
	/**
	 * Only used as a message what code inside this class, never sent to the device.
	 */
	private final static int MSR_DATA = 0x10;
	
	/**
	 * Filled by the WriThread and read by handler on another thread; each new card reply replaces
	 * the array.
	 */
	private static byte[] MSRDataBuff;     // for MSR data
	
	public Handler hosthandle;			// to Activity

	private serialQueue queueRead;		// input queue
	
	private final static UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothAdapter mBluetoothAdapter = null;
	ArrayAdapter<String> mArrayAdapter;
	
	private ZenratoCardBuff zenratoCard;
	
	/**
	 * Creates the queue and card buffer only; no Bluetooth work happens until BTConnection.
	 */
	public ZenratoPrinter() {
		queueRead = new serialQueue();
		mBluetoothAdapter = null;
		zenratoCard = new ZenratoCardBuff();
	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that creates this
	 * object, so ZenratoPrinter must be constructed on such a thread. Messages from WriThread are
	 * mapped to what codes 1 to 5 on hosthandle; any other code is dropped.
	 */
	private Handler handler = new Handler() { // if received data, then send ready to Activity

		@Override
		public void handleMessage(Message msg) {
			Message data;
			
			if(msg.what == MSR_DATA) {
				// Card data is sent as obj after being passed through zenratoCard.CardBuff;
				// MSRDataBuff is read here, after the parsing thread has filled it.
				data = Message.obtain(hosthandle, 1, zenratoCard.CardBuff(MSRDataBuff));
			   	hosthandle.sendMessage(data);				        
			}
			else if(msg.what == MSR_FAIL) {
				data = Message.obtain(hosthandle, 2);
			   	hosthandle.sendMessage(data); 
			}
			else if(msg.what == ETX) {
				data = Message.obtain(hosthandle, 3);
			   	hosthandle.sendMessage(data); 
			}
			else if(msg.what == EOT) {
				data = Message.obtain(hosthandle, 4);
			   	hosthandle.sendMessage(data); 
			}
			else if(msg.what == NACK) {
				data = Message.obtain(hosthandle, 5);
			   	hosthandle.sendMessage(data); 
			}			
		}
	};
	
	/**
	 * Sends len bytes in pieces of at most 10000 bytes. For len 25000, count is 2 and remainder
	 * 5000: two writes of 10000 at offsets 0 and 10000, then 5000 bytes at offset 20000. Any
	 * IOException is reported as TIMEOUT.
	 */
	private int portWrite(byte[] src, int len) {  // write data
		int i;
		int count, remainder;

		i = 0;
		count = len / 10000;
		remainder = len % 10000;
		
		if(socketState == false) return TIMEOUT;

		try {
			outputStream = socket.getOutputStream ();
			if(len > 10000) {
				for(i=0; i<count; i++) {
					outputStream.write(src, i*10000, 10000);
				}
				outputStream.write(src, count*10000, remainder);
				outputStream.flush();
			}
			else {
				outputStream.write(src, 0, len);
				outputStream.flush();
			}
		} catch (IOException e) {
			return TIMEOUT;
		}	
		return SUCCESS;
	}
		
	/**
	 * Appends len bytes of msg to the spool. A request that would pass BUFF_SIZE is refused whole,
	 * leaving buffPos unchanged; on success the new total length is returned.
	 */
	public int controlCommand( byte[] msg, int len ) { // save data 

		if( socketState == false ) return NOT_OPEN_THE_PORT;
		
		if( buffPos + len > BUFF_SIZE ) return BUFFER_OVERFLOW;
		
		System.arraycopy(msg, 0, dataBuff, buffPos, len);
		buffPos += len;
		
		return buffPos;
	}
	
	/**
	 * Spools a six-byte prefix, which carries characterSize and a 1 or 0 for isKorean, followed by
	 * msg encoded in charset. An unknown charset name returns FAIL before anything is spooled.
	 */
	public int saveSpool( String charset, String msg, int characterSize , boolean isKorean) {
		byte[] strbuffer;	
		
		if( socketState == false ) return NOT_OPEN_THE_PORT;

		try {
			strbuffer = msg.getBytes(charset);
			
			dataBuff[buffPos++] = 0x1D;
			dataBuff[buffPos++] = 0x21;
			dataBuff[buffPos++] = (byte)characterSize;
			dataBuff[buffPos++] = 0x1B;
			dataBuff[buffPos++] = 0x45;
			
			if( isKorean == true ) dataBuff[buffPos++] = 1;
			else 				   dataBuff[buffPos++] = 0;		

			if( strbuffer.length + buffPos > BUFF_SIZE ) {
				// The six prefix bytes are already written, so buffPos is moved back by 6 to leave
				// the spool as it was before the call.
				buffPos -= 6;
				return BUFFER_OVERFLOW;
			}

			System.arraycopy(strbuffer, 0, dataBuff, buffPos, strbuffer.length);
			buffPos += strbuffer.length;
		} catch (UnsupportedEncodingException e) {
			return FAIL;
		}

		return buffPos;
	}

	/**
	 * Sends the spool, framed when dataProtocol is set, and returns the portWrite result. With
	 * clearBuffer false the spool is kept, so the same data can be sent again.
	 */
	public int printSpool(boolean clearBuffer){ // send data to printer
		int i, len = 0;
		
		if( socketState == false ) return NOT_OPEN_THE_PORT;
		
		if( dataProtocol == true ) {
			// Two running XOR checksums: xOR[0] over bytes at even indexes, xOR[1] over bytes at
			// odd indexes.
			byte[] xOR = new byte[2];
			
			for( i = 0; i < buffPos; i++ )
				if( (i % 2) == 1 ) xOR[1] ^= dataBuff[i];
				else xOR[0] ^= dataBuff[i];
			
			// Frame header: a leading 0x00, FRAME_START, DATA, 0x31, then the unescaped payload
			// length as four ASCII digits, e.g. 37 bytes gives "0037".
			workBuff[0] = 0x00;	workBuff[1] = FRAME_START; workBuff[2] = DATA; workBuff[3] = 0x31;
			
			byte[] bufferlen = String.format("%04d", buffPos).getBytes();
			workBuff[4] = bufferlen[0];
			workBuff[5] = bufferlen[1];
			workBuff[6] = bufferlen[2];
			workBuff[7] = bufferlen[3];				
			
			int index = 8;
			
			// Any payload byte equal to FRAME_START, FRAME_END or 0x7d is sent as 0x7d followed by
			// the byte XOR 0x20, so 0xC0 becomes 0x7d 0xE0. index grows by one per escape, so
			// i+index always points at the next free slot.
			for( i = 0; i < buffPos; i++ ) {
				if( FRAME_START == dataBuff[i] || FRAME_END == dataBuff[i] || (byte)0x7d == dataBuff[i]) {
					workBuff[i+index] = 0x7d;
					index++;
					workBuff[i+index] = (byte)(dataBuff[i] ^ 0x20);
				} else
					workBuff[i+index] = dataBuff[i];
			}
			
			// After the loop i equals buffPos, so index is now the header, the escapes and the
			// payload together.
			index = index + i;
			
			// The two checksum bytes are escaped by the same rule as the payload, then FRAME_END
			// closes the frame.
			for( i = 0; i < 2; i++ ) {
				if( FRAME_START == xOR[i] || FRAME_END == xOR[i] || (byte)0x7d == xOR[i]) {
					workBuff[i+index] = 0x7d;
					index++;
					workBuff[i+index] = (byte)(xOR[i] ^ 0x20);
				} else
					workBuff[i+index] = xOR[i];
			}	
			
			index = index + i;
			
			workBuff[index++] = FRAME_END;
			
			len = index;
		}
		else {
			// Unframed mode copies the spool as is; len starts at 0, so len ends equal to buffPos.
			for( i = 0; i < buffPos; i++ ) {
				workBuff[i+len] = dataBuff[i]; // copy buffer
			}			
			len += i;
		}	
		
		// Old received bytes are discarded before sending, so whatever WriThread parses next comes
		// after this job.
		queueRead.queueClear();
		int result = portWrite( workBuff,len );
		
		if(clearBuffer == true) {
			zeroBytes(dataBuff, len);
			buffPos = 0;
		}	
		
		return result;
	}
	
	/**
	 * Copies the payload of a card reply starting at index 5, dropping 0x1C bytes and stopping at
	 * ETX. The result is copied to outData and its length returned only when that length is one of
	 * the listed values; otherwise, or with no ETX, FAIL is returned. outData must hold at least
	 * that many bytes.
	 */
	public int extractCardData(byte[] inData, byte[] outData ) {
		int idx1, idx2, loop;

		byte[] DataBuff1 = new byte[inData.length];
		
		idx1 = idx2 = 0; 
		
		for( loop = 5; loop < DataBuff1.length; loop++) {
			if( inData[loop] == 0x1C  ) continue;
			if( inData[loop] == ETX ) break;
			DataBuff1 [idx1++] = inData[loop];	
		}
		
		// When the loop ran off the end no ETX was seen, so the copied bytes are thrown away and
		// the length becomes 0, which matches no case.
		if( loop >= DataBuff1.length ) idx1 = 0; // no terminating ETX
		
		byte[] DataBuff2;
		DataBuff2 = new byte[idx1];
		
		for( loop = 0; loop < DataBuff2.length; loop++ ) {
			DataBuff2[loop] = DataBuff1[loop];	
		}	
		
		idx1 = DataBuff2.length;
		
		switch(idx1)  {
			case 76 :
				for( idx2 = 0; idx2 < idx1; idx2++ ) outData[idx2] = DataBuff2[idx2];
				return idx1;
			case 37 :
				for( idx2 = 0; idx2 < idx1; idx2++ ) outData[idx2] = DataBuff2[idx2];
				return idx1;
			case 104 :
				for( idx2 = 0; idx2 < idx1; idx2++ ) outData[idx2] = DataBuff2[idx2];
				return idx1;
			case 113 :
				for( idx2 = 0; idx2 < idx1; idx2++ ) outData[idx2] = DataBuff2[idx2];
				return idx1;
			case 180 :
				for( idx2 = 0; idx2 < idx1; idx2++ ) outData[idx2] = DataBuff2[idx2];
				return idx1;
			case 141 :
				for( idx2 = 0; idx2 < idx1; idx2++ ) outData[idx2] = DataBuff2[idx2];
				return idx1;
			case 217 :
				for( idx2 = 0; idx2 < idx1; idx2++ ) outData[idx2] = DataBuff2[idx2];
				return idx1;
		}
		
		return FAIL;		
	}
	

	public void setHandle(Handler handle) { // Activity's handler
		hosthandle = handle;
	}

	/**
	 * Blocks on read and moves each received byte into queueRead until the stream ends or the
	 * queue has at most one free slot. A read error marks the connection lost, which also stops
	 * both threads.
	 */
	private int portReadThread() {
		int data = 0;

		if( socketState == false ) return SUCCESS;
		
		try {
			inputStream = socket.getInputStream();
			while ( true )
			{
				if ( (data = inputStream.read()) == -1 ) break;

				if ( (BUFF_SIZE - queueRead.getQueueSize()) <= 1) break;

				queueRead.putByte( (byte)data );
			}
		} catch (IOException e) {
			socketState = false; // connection lost
		}
		return SUCCESS;
	}

	/**
	 * Consumes queueRead and posts card data, card failure, NACK, EOT or ETX messages to handler.
	 * It returns when the queue is empty; getByte leaves tempBuff unchanged when nothing is left.
	 */
	private int portWriteThread() {
		byte tempBuff[] = new byte[1];
			
		if( socketState == false ) return SUCCESS;
	
		try {	
			while(true) {				
				if(queueRead.getByte(tempBuff) == false) break;	
								
				if( tempBuff[0] == 0x02 ) { // magnetic card data transmitted
					// Waits 500 ms so the rest of the reply can arrive in the queue before its
					// size is read.
					Thread.sleep(500);
				   
					// len sizes MSRDataBuff from what is queued now; a reply shorter than that is
					// cut at ETX, and if no ETX is found within len bytes no message is sent.
					int len = queueRead.getQueueSize()-1;
					if( len < 2 ) continue;
				    
				    MSRDataBuff = new byte[len];
				    MSRDataBuff[0] = tempBuff[0];
					queueRead.getByte(tempBuff);
					
					if(tempBuff[0] == 0x43 || tempBuff[0] == 0x44 ||
					   tempBuff[0] == 0x45 || tempBuff[0] == 0x46 || tempBuff[0] == 0x47 ) {
					   MSRDataBuff[1] = tempBuff[0];
					    
					   for(int i=2; i<len; i++) {
						  queueRead.getByte(tempBuff);
						  if(tempBuff[0] == ETX) {
							  MSRDataBuff[i] = tempBuff[0];
						   	  // arg1 carries i, the index of the ETX in MSRDataBuff.
						   	  Message msg = Message.obtain(handler, MSR_DATA, i, 0);
						      handler.sendMessage(msg);
						      break;
						  }
						  MSRDataBuff[i] = tempBuff[0];  
					   }
					 }					    
				}
				else if(tempBuff[0] == 0x1B) { // MSR card data transmit failure
					queueRead.getByte(tempBuff);
					if(tempBuff[0] == MSR_FAIL) {
						queueRead.getByte(tempBuff);
						if( tempBuff[0] == 0x31 ) {
							Message msg = Message.obtain(handler, MSR_FAIL);
						    handler.sendMessage(msg);
						}
					}
				}
				else if(tempBuff[0] == FRAME_START) {
					// Framed reply: after FRAME_START the next byte selects the case, again after
					// a 500 ms wait for the rest to arrive.
					Thread.sleep(500);
					queueRead.getByte( tempBuff );
					if( tempBuff[0] == DATA ) {
						// Skips the five bytes that follow DATA; MSRDataBuff is sized as the queue
						// length minus 5, never below 0, and filled up to the first ETX.
						queueRead.skipByte(5);						
						int len = queueRead.getQueueSize();
						MSRDataBuff =  new byte[Math.max(len-5, 0)];
						
						for(int i = 0; i < MSRDataBuff.length; i++) {
							queueRead.getByte(tempBuff);
							if(tempBuff[0] == ETX ) { 
								MSRDataBuff[i] = tempBuff[0];
								Message msg = Message.obtain(handler, MSR_DATA);
							 	handler.sendMessage(msg);
								break;		      
							 }
							 MSRDataBuff[i] = tempBuff[0];  
						 }					    

					}
					else if(tempBuff[0] == NACK) {
						Message msg = Message.obtain(handler, NACK, 0, 0, 0);
						handler.sendMessage(msg);
					}
					else if(tempBuff[0] == EOT) {
						Message msg = Message.obtain(handler, EOT, 0, 0, 0);
						handler.sendMessage(msg);
					}
					else if(tempBuff[0] == ETX) {
						Message msg = Message.obtain(handler, ETX, 0, 0, 0);
						handler.sendMessage(msg);
					}						
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		queueRead.getByte(tempBuff);

		return SUCCESS;
	}
	
	/**
	 * Tells the device to stop card reading by sending EOT. In framed mode this is the printSpool
	 * frame for a one-byte payload: header, length "0001", EOT, then checksum bytes 0x04 and 0x00,
	 * since xOR[0] is EOT and xOR[1] stays 0.
	 */
	public void cardCancel(){
		if(dataProtocol == true) {
			byte dataBuff[] = new byte[12];
			dataBuff[0] = 0; dataBuff[1] = FRAME_START; dataBuff[2] = DATA; dataBuff[3] = 49;
			dataBuff[4] = 48; dataBuff[5] = 48; dataBuff[6] = 48; dataBuff[7] = 49;
			dataBuff[8] = EOT; dataBuff[9] = 4; dataBuff[10]= 0; dataBuff[11] = FRAME_END;
			portWrite(dataBuff, dataBuff.length); 
		}
		else {
			byte dataBuff[] = new byte[1];
			dataBuff[0] = EOT;
			
			portWrite(dataBuff, dataBuff.length);
		}
	} 

	/**
	 * Empties the spool; buffPos is reset so the next spooled byte goes to index 0.
	 */
	public void clearSpool(){
		buffPos = 0;
		zeroBytes(dataBuff, BUFF_SIZE);
	}
	
	/**
	 * Arrays.fill clears the whole array whatever len is.
	 */
	public void zeroBytes(byte[] ba, int len) {
		Arrays.fill(ba,(byte)0x00);	
	}
	
	/**
	 * Clearing socketState first makes both worker threads leave their loops on their next check.
	 */
	public int closeConnection( ) {
		if( socketState == false ) return SUCCESS;
		
		socketState = false;
		
		if( socket != null) {
			// a successful second close reports success
			try { socket.close(); } catch(IOException e) { System.err.println(e); return FAIL; } 
			finally { try { socket.close(); return SUCCESS; } catch(IOException e) { e.printStackTrace(); } }		
			return SUCCESS;
		}
		
		return FAIL;		
	}
	
	/**
	 * Connects to a bonded device by address using the Serial Port Profile UUID. A disabled
	 * adapter, an unbonded device or an open connection returns early without touching the socket.
	 */
	public int BTConnection (String deviceAddress, boolean protocol) {
				
		dataProtocol = protocol;
		
		if(socketState == true ) return ALREADY_CONNECTED;
		 
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) return TIMEOUT; // no device
			        
		if (!mBluetoothAdapter.isEnabled()) return BLUETOOTH_NOT_ENABLE; // bluetooth not enable
			

		btDevice = mBluetoothAdapter.getRemoteDevice(deviceAddress);
		
		if(btDevice.getBondState () != BluetoothDevice.BOND_BONDED ) { 
			return DEVICE_NOT_BONDED;
		} 
				
		try {
			socket = btDevice.createRfcommSocketToServiceRecord(UUID_SPP);
			socket.connect();
			socketState = true; 			
		} catch (IOException e) {
			 try { 
				 if( socket != null ) socket.close(); 
			 } catch(IOException f) { 
				 f.printStackTrace(); 
			 }
		}

		// Both threads are started even when connect failed; each then sees socketState false,
		// ends after one pass and closes the socket.
		new RevThread().start(); // start receiving thread 
		new WriThread(handler).start(); // start the thread that hands received data to the Activity

		if(dataProtocol == true) { // check the Printer support the data protocol
			int len = 0;
			
			if( socketState == true ) {
				byte dataBuff[] = new byte[4];
				// In framed mode a four-byte STATUS_REQUEST frame is sent; SUCCESS is returned at
				// once without waiting for the reply, which WriThread handles later.
				dataBuff[0] = 0x00; dataBuff[1] = FRAME_START; dataBuff[2] = STATUS_REQUEST; dataBuff[3] = FRAME_END;
				len = dataBuff.length;
				portWrite(dataBuff, len);
				
				return SUCCESS;
			}
			else {
				closeConnection(); 		
				return FAIL;
			}		
		}
		else {
			if( socketState == true ) {
				return SUCCESS;
			}
			else {
				closeConnection(); 		
				return FAIL;
			}
		}
	}

	// images of 255 lines or more are sent in blocks of 255 lines
	public int printBitmap(String imageFile) 
			throws IOException {		
		byte[] imagebuffer,bitBuffer;
		byte[] feedevery  = {0x1B, 0x0C};
		byte[] feedsize = new byte[1];

		controlCommand(new byte[]{0x1B, 'L'}, 2);  
		feedsize[0] = 0x18;
		
		int line, width, height, loop, multiple;
		width = height = loop = line = 0;
			        
		File img = new File(imageFile);
		
		if (img.exists()) { // if image exist
			Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
			if (bitmap == null) return FAIL; // not an image

		    width = bitmap.getWidth(); height = bitmap.getHeight();

		    multiple = (width / 32);
		    if(width % 32 != 0) multiple++;
		    multiple *= 4;
		    DataInputStream data_in = new DataInputStream(new FileInputStream(img));
		    imagebuffer = new byte[multiple*height];
		    bitBuffer = new byte[multiple*height];

		    zeroBytes( imagebuffer, multiple*height );
		    zeroBytes( bitBuffer, multiple*height );
		    // 58 bytes are skipped, then 3 bytes are read and 1 skipped, so pixel bytes start at
		    // offset 62 of the file.
		    data_in.skipBytes(58); // skip the data meaningless

		    byte buffer[] = new byte[3];
		    boolean colourflag = false;
		    for(loop=0; loop<3;loop++){
		    	buffer[loop] = (byte)data_in.read();
		    	// When all three bytes read are 0xFF, every pixel byte is inverted with XOR 0xFF
		    	// as it is loaded.
		    	if(buffer[0]==-1&&buffer[1]==-1&&buffer[2]==-1)
		    		colourflag = true;
		    }
		    
		    data_in.skipBytes(1);
		    for(loop = 0; loop < (multiple*height); loop++) {
		    	if(colourflag) imagebuffer[loop] = (byte)(data_in.read()^0xFF);
		    	else imagebuffer[loop] = (byte)(data_in.read());
		    }
		    data_in.close();
		    
		    // Rows are copied in reverse order, last stored row first, as a BMP stores its rows
		    // bottom-up.
		    if( width%32  == 0 ) { // if image is normal
		    	line = 0;
		    		 
		    	for(int i=0; i < height; i++) {
		    		for(int j=0; j< multiple; j++) {
		    			bitBuffer[line++] = imagebuffer[multiple*height-(i+1)*multiple + j];
		    		}
		    	}
		    	
		    }
		    else { // width is not a multiple of 32: mask the padding bits
		    	line = 0;
		    	
		    	for(int i=0; i<height; i++) {
		    		for(int j = 0; j<multiple; j++) {
		    			// With width 100, bytes 0 to 11 are copied, byte 12 is masked with 0xFF<<4
		    			// to keep its 4 real pixels, and bytes 13 to 15 become 0, since shifting
		    			// by 8 and casting to byte leaves nothing.
		    			if( j < width/8 )bitBuffer[line] = imagebuffer[multiple*height-(i+1)*multiple + j];
		    			else if(j == (width/8)) bitBuffer[line] = (byte)(imagebuffer[multiple*height-(i+1)*multiple + j] & (0xFF<<(8-(width%8))));
		    			else  bitBuffer[line] = (byte)(imagebuffer[multiple*height-(i+1)*multiple + j]<<8);
		    			
		    			line++;
		    		}
		    	}
		    }
		    
		    // Images under 256 rows go as one block whose row count fits in a single byte.
		    if(height < 256) { // if height < 256
		    	controlCommand(new byte[]{27, 87, 0 , 0, 0, 0, 100, 3, (byte)height, 0},10);
				controlCommand(new byte[]{0x1B, 'X', '4', (byte) multiple, (byte)height}, 5);

	        	controlCommand(bitBuffer, bitBuffer.length);
			    return SUCCESS;
			}
			else { // if height >= 256
			    controlCommand(new byte[]{27, 'W', 0, 0, 0, 0, 100, 3,(byte) 255, 0}, 10);

			    if(width % 32 == 0) multiple = width / 32;
			    else multiple = width / 32 + 1;
			    // multiple is now the number of 32-pixel words, so multiple*1020 is bytes per row
			    // times 255 rows. A 600-row image is sent as two 255-row blocks and then a final
			    // block of 90 rows.
			    int block = multiple * 1020; // bytes of 255 lines

			    int offset;
			    for(offset = 0; offset < height / 255; offset++) {
			    	controlCommand(feedsize, 1);
			    	byte[] part = new byte[block];
			    	System.arraycopy(bitBuffer, block * offset, part, 0, block);
			    	controlCommand(new byte[]{0x1B, 'X', '4', (byte) (multiple * 4), (byte) 255}, 5);
			    	controlCommand(part, block);
			    	controlCommand(feedevery, 2);
			    }

			    controlCommand(feedsize, 1);
			    controlCommand(new byte[]{0x1B, 'X', '4', (byte) (multiple * 4), (byte) (height - offset * 255)}, 5);

			    int rest = bitBuffer.length - block * offset;
			    byte[] lastPart = new byte[rest];
			    System.arraycopy(bitBuffer, block * offset, lastPart, 0, rest);
			    controlCommand(lastPart, rest);
				 
			    return SUCCESS;	
			}
		}
	    else { // image file doesn't exist
	        return NOT_FOUND_IMAGE_FILE;
		}     
	}
	
	/**
	 * Same spooling as the file version, but the bitmap comes from memory and its header fields
	 * are checked. datalen must equal the size field, and the pixel area m*height must fit in the
	 * bytes after offset 62; otherwise DIFFERENT_IMAGE_SIZE is returned.
	 */
	public int printBitmap(byte[] data,int datalen)
	{
		byte[] imagebuffer, bitBuffer;
		byte[] feedevery = {0x1B, 0x0C};
		byte[] feedsize = new byte[1];	
		feedsize[0] = 0x18;
		
		int height, size, width;
		int pixelOffset;
		int temp1, temp2, temp3, templine;
		
		controlCommand(new byte[]{0x1B, 'L'}, 2);
		
		if( data == null || data.length < 62 || datalen < 62 || datalen > data.length ) return DIFFERENT_IMAGE_SIZE;
		
		// Four bytes at offsets 2 to 5 are joined little-endian, each first made unsigned by
		// adding 256 when negative; width and height below use offsets 18 and 22 the same way.
		temp1 = data[5]; temp2 = data[4]; temp3 = data[3]; templine = data[2];
		
		if( temp1  < 0 ) temp1 += 256;
		if( temp2 < 0 ) temp2 += 256;
		if( temp3 < 0 ) temp3 += 256;
		if( templine < 0 ) templine += 256;	

		size = (temp1<<24)|(temp2<<16)|(temp3<<8)|templine;	
		
		if( size != datalen ) return DIFFERENT_IMAGE_SIZE;

		temp1 = data[21]; temp2 = data[20]; temp3 = data[19]; templine = data[18];

		if( temp1 < 0 ) temp1 += 256;
		if( temp2 < 0 ) temp2 += 256;
		if( temp3 < 0 ) temp3 += 256;
		if( templine < 0 ) templine += 256;	

		width = (temp1<<24)|(temp2<<16)|(temp3<<8)|templine;	

		temp1 = data[25]; temp2 = data[24]; temp3 = data[23]; templine = data[22];

		if( temp1 < 0 ) temp1 += 256;
		if( temp2 < 0 ) temp2 += 256;
		if( temp3 < 0 ) temp3 += 256;
		if( templine < 0 ) templine += 256;	

		height = (temp1<<24)|(temp2<<16)|(temp3<<8)|templine;	
		
		if( width < 0 || height < 0 ) return DIFFERENT_IMAGE_SIZE;
		
		int m = width/32;
		if( width%32 != 0 ) m+=1;
		m = m * 4;
		
		// The product is computed in long so a large width times height cannot wrap around and
		// pass the check.
		if( (long)m * height > (long)datalen - 62 ) return DIFFERENT_IMAGE_SIZE;
		
		boolean cflag = false;
		
		imagebuffer = new byte[m * height];
		zeroBytes(imagebuffer, m*height);
		bitBuffer = new byte[m * height];
		zeroBytes( bitBuffer, m*height );
		
		byte buffer[] = new byte[3];
		
		// Bytes 58 to 60 decide inversion exactly as in the file version.
		for(int loop=0; loop<3;loop++){
			buffer[loop] = data[58+loop];
	    	if(buffer[0]==-1&&buffer[1]==-1&&buffer[2]==-1)
	    		cflag = true;
	    }

		pixelOffset = 62;
		
		for(int i = 0; i < (m*height); i++) {
			if(cflag) imagebuffer[i] = (byte)(data[i+pixelOffset]^0xFF);
			else imagebuffer[i] = data[i+pixelOffset];
		}	  
		
		if( width%32  == 0 ) { // image normal
	    	templine = 0;
	    		 
	    	for(int i=0; i < height; i++) {
	    		for(int j=0; j< m; j++) {
	    			bitBuffer[templine++] = imagebuffer[m*height-(i+1)*m + j];
	    		}
	    	}
	    	
	    }
	    else { // width is not a multiple of 32: mask the padding bits
	    	templine = 0;
	    	
	    	for(int i=0; i<height; i++) {
	    		for(int j = 0; j<m; j++) {
	    			if( j < width/8 )bitBuffer[templine] = imagebuffer[m*height-(i+1)*m + j];
	    			else if(j == (width/8)) bitBuffer[templine] = (byte)(imagebuffer[m*height-(i+1)*m + j] & (0xFF<<(8-(width%8))));
	    			else  bitBuffer[templine] = (byte)(imagebuffer[m*height-(i+1)*m + j]<<8);

	    			templine++;
	    		}
	    	}
	    }
	    
	    if(height < 256) { // height < 256
	    	controlCommand(new byte[]{27, 87, 0 , 0, 0, 0, 100, 3, (byte)height, 0},10);		
			controlCommand(new byte[]{0x1B, 'X', '4', (byte) m, (byte)(height)}, 5);

	    	controlCommand(bitBuffer, bitBuffer.length);
		    return SUCCESS;
		}
		else { // height >= 256
		    int m2 = 0;
		    if(width % 32 == 0) m2 = width / 32;
		    else m2 = width / 32 + 1;
		    int block = m2 * 1020; // bytes of 255 lines

		    controlCommand(new byte[]{27, 'W', 0, 0, 0, 0, 100, 3,(byte) 255, 0}, 10);

		    int offset;
		    for(offset = 0; offset < height / 255; offset++) {
		    	controlCommand(feedsize, 1);
		    	byte[] part = new byte[block];
		    	System.arraycopy(bitBuffer, block * offset, part, 0, block);
		    	controlCommand(new byte[]{0x1B, 'X', '4', (byte) m, (byte) 255}, 5);
		    	controlCommand(part, block);
		    	controlCommand(feedevery, 2);
		    }

		    controlCommand(feedsize, 1);

		    // The last block's row count is both in the header command and in the image command,
		    // so it can differ from the 255 used for full blocks.
		    byte rows = (byte)(height - offset * 255);
		    controlCommand(new byte[]{27, 'W', 0, 0, 0, 0, 100, 3, rows, 0}, 10);
			controlCommand(new byte[]{0x1B, 'X', '4', (byte) m, rows}, 5);

		    int rest = bitBuffer.length - block * offset;
		    byte[] lastPart = new byte[rest];
		    System.arraycopy(bitBuffer, block * offset, lastPart, 0, rest);
			controlCommand(lastPart, rest);
			 
		    return SUCCESS;	
		}
	}
		    
	
	/**
	 * Spools print as two bytes per char, high byte first, between a command carrying width and
	 * height and a trailing 0, 0, newline. Spool errors are not passed back; SUCCESS is always
	 * returned.
	 */
	public int PrintSpoolForTTF( String print, int width, int height ) {				
		int len, index;
		StringBuffer FData =  new StringBuffer();
		index = 0;
		len = print.length()*2;
		
		byte TTFbuffer[] = new byte[len];

		for(int loop = 0; loop < print.length(); loop++) {
			FData.append(print.charAt(loop));
			TTFbuffer[index++] = (byte)(FData.codePointAt(loop) >>> 8);
			TTFbuffer[index++] = (byte)FData.codePointAt(loop);
		}
		
		controlCommand(new byte[]{0x1B, 'g', 'U',  (byte)width, (byte)height}, 5);	
		controlCommand(TTFbuffer, len);
		controlCommand(new byte[]{0,0,'\n'}, 3);
		
		return SUCCESS;
	}
		
	/**
	 * Ring buffer of BUFF_SIZE bytes filled by RevThread and drained by WriThread. One slot is
	 * always kept empty, so it holds at most BUFF_SIZE-1 bytes and equal head and tail means
	 * empty.
	 */
	class serialQueue {
			private int qHead, qTail;
			private byte[] qBuff;

			public serialQueue() {
				qHead = 0;
				qTail = 0; 
				qBuff = new byte[BUFF_SIZE];
			}
			
			public boolean getByte(byte[] data) {
				if (getQueueSize() == 0) return false;					
				data[0] = qBuff[qTail++];
				qTail %= BUFF_SIZE;    
				
				return true;
			}
			
			/**
			 * Adding BUFF_SIZE keeps the result non-negative after wrap: head 1 and tail
			 * BUFF_SIZE-2 give a size of 3.
			 */
			public int getQueueSize() { return (qHead - qTail + BUFF_SIZE) % BUFF_SIZE; }
			
			public boolean putByte(byte data) {
				if (getQueueSize() == (BUFF_SIZE - 1)) return false; 
				qBuff[qHead++] = data;
				qHead %= BUFF_SIZE;    
				
				return true;
			}
			
			public void queueClear(){
				qTail = 0;
				qHead = 0; 
				zeroBytes(qBuff, BUFF_SIZE);
			}
			
			/**
			 * Skips nothing and returns false when fewer than len bytes are queued.
			 */
			public boolean skipByte(int len) {
				if( getQueueSize() < len) return false;
				qTail += len;
				qTail %= BUFF_SIZE;
				
				return true;
			}
	}

	/**
	 * Repeats the blocking read pass every 100 ms until the connection is marked lost, then closes
	 * the socket.
	 */
	class RevThread extends Thread {
		public void run(){
			try {
				while(true){
					portReadThread();  
					Thread.sleep(100);
					if(socketState == false) break;
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt(); 
			} finally {
				try {
					socketState = false;
					if( socket != null ) socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}	    
	}	
	
	/**
	 * Parses the queue every 100 ms while connected; on exit it also clears socketState and closes
	 * the socket.
	 */
	class WriThread extends Thread {
	    Handler uhandler;
	    WriThread(Handler handler) { 
	    		uhandler = handler; 
	    	}

	    public void run(){
			try {  
				while(true){ 
					portWriteThread();		 			
					Thread.sleep(100);
					if(socketState == false) break;
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				try {
					socketState = false;
					if( socket != null ) socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    }	    
	}
}
