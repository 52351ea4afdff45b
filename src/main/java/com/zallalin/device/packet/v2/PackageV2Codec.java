/*
 * Encodes payloads into length-prefixed, LRC-checked frames and decodes device replies back into a
 * TLV header and a payload. A frame is: start byte, 2-byte random seed, 2-byte big-endian data
 * length, 2-byte header length, header TLV from PackageV2Head, 2-byte content length, content,
 * tail byte and LRC byte. encode goes through buildFrame, which records the seed it sends. receive
 * reads whole frames with readFrame and parses them with parseFrame; when sequence checking is on,
 * it keeps reading until a reply carries that seed. The head, payload and both seed fields are
 * shared instance state, so exchanges interleaved on one codec overwrite each other's values.
 */
package com.zallalin.device.packet.v2;

import android.util.Log;

import com.zallalin.core.cancel.CancelException;
import com.zallalin.core.cancel.CancelSource;
import com.zallalin.device.io.DeviceIOException;
import com.zallalin.device.io.DeviceIOException.DeviceIOExceptionType;
import com.zallalin.device.io.ICharacterDevice;
import com.zallalin.sdk.Converter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeoutException;

public class PackageV2Codec extends FrameCodecBase {
	private PackageV2Head head;

	/**
	 * Off by default; when on, receive discards replies whose seed differs from the seed of the
	 * last built frame.
	 */
	private boolean seqCheckEnabled;
	/**
	 * Checked between reads in readFrame; once set, readFrame throws CancelException instead of
	 * returning a frame.
	 */
	private boolean cancelled;
	
	/**
	 * Holds the content of the last built frame until parseFrame replaces it with the content of a
	 * received frame.
	 */
	private byte[] payload;
	
	private static byte tail = 3;
	static byte header = 2;
	
	/**
	 * Seed written into the last built frame; seqMatches compares replies against it.
	 */
	private byte[] randomSeed;
	/**
	 * Bytes 1-2 of the last parsed frame; null until a frame has been parsed.
	 */
	private byte[] expectedSeed;
	
	/**
	 * Fixed overhead is 11 bytes, so frameLength(10, 4) is 25 and frameLength(0, 0) gives the
	 * 11-byte minimum that parseFrame accepts.
	 */
	private static int frameLength(int headLength, int payloadLength){
		return headLength/*包头TLV数据的长度*/
				+ 7  // 帧头1字节、随机数2字节、data length 2字节、包头长度2字节
				+ 2/*内容长度字段*/
				+ payloadLength
				+ 1/*TAIL，结尾字节*/
				+ 1/*校验字节*/
				;
	}

	public PackageV2Codec(final ICharacterDevice device) {
		super(device);
	}

	/**
	 * With checking on, a seed other than randomSeed means the reply belongs to another request;
	 * before any frame is built randomSeed is null and never equals a parsed seed.
	 */
	private boolean seqMatches(){
		Log.i(this.getClass().getSimpleName(), "" + "是否判断包序号:" + this.seqCheckEnabled);
		if(this.seqCheckEnabled){
			if(this.expectedSeed == null) return false;
			return Arrays.equals(this.randomSeed, this.expectedSeed);
		}
		
		return true;
	}
	
	public void setHead(PackageV2Head head) {
		this.head = head;
	}
	
	public void setSeqCheckEnabled(boolean seqCheckEnabled) {
	    this.seqCheckEnabled = seqCheckEnabled;
	}
	
	@Override
	public void write(byte[] data) throws DeviceIOException {
	    byte[] bytes = encode(data);
		this.send(bytes);
	}

	@Override
	public byte[] receive(final byte[] token, final int milliSeconds) throws CancelException, DeviceIOException, TimeoutException {
		byte[] bytes = null;
		do{
			bytes = readFrame(milliSeconds);
			try {
				parseFrame(bytes);
			} catch (IOException ex) {
				throw new DeviceIOException(DeviceIOExceptionType.Data, ex.getMessage(), ex);
			}
		}while(null == bytes || !seqMatches());
		
		// An empty content field is rejected even when the frame itself parsed correctly.
		if(getPayload().length == 0){
			throw new DeviceIOException(DeviceIOException.DeviceIOExceptionType.Data, "从POS读取数据为空");
		}
		// The version comes from the reply's TLV header, which parseFrame installed in head.
		if(this.head.getVersion() != getProtocolVersion()) throw new DeviceIOException(DeviceIOException.DeviceIOExceptionType.Data, "POS通信协议版本不一致");
		return getPayload();
	}

	@Override
	public byte[] readWithLastRequest(int milliSeconds) throws CancelException, DeviceIOException, TimeoutException {
		return this.receive(payload, milliSeconds);
	}

	@Override
	public byte[] encode(final byte[] content) {
		PackageV2Head head = new PackageV2Head(this);
		head.setVersion(getProtocolVersion());
		head.setEncryptMethod((byte)0);
		head.setProjectName(null);
		head.setProjectCode(null);
		head.setProductName(null);
		head.setRandomSeed(null);
		head.setCipherKeyVersion(null);
		this.setHead(head);

		// 组装完整数据包
		return buildFrame(content);
	}

	/**
	 * Parses content as a complete received frame without any device I/O, so the loop body runs
	 * once and either sets bytes or throws.
	 */
	public byte[] sendAndVerify(byte[] content, final int milliSeconds) throws DeviceIOException {
		// 解析数据帧并返回数据内容
		byte[] bytes = null;
		while(null == bytes){
			Log.i(this.getClass().getSimpleName(), "" + com.zallalin.sdk.Converter.bytesToHexString(content));
				try {
					parseFrame(content);
					bytes = content;
				} catch (IOException ex) {
					throw new DeviceIOException(DeviceIOExceptionType.Data, ex.getMessage(), ex);
				}
		}
		if(this.head.getVersion() != getProtocolVersion()) throw new DeviceIOException(DeviceIOException.DeviceIOExceptionType.Data, "POS通信协议版本不一致");

		return getPayload();
	}

	@Override
	protected byte[] readFrame(final int milliSeconds) throws CancelException, DeviceIOException, TimeoutException {
		// At least 5 bytes must be collected before the data-length field at offsets 3-4 can be
		// read.
		final ByteBuffer byteBuffer = ByteBuffer.allocate(4096);
		int expected = 0;
		byte[] tmp;
		int index = 0;
		do{
			tmp =  getDevice().read(milliSeconds);
			if(tmp.length > byteBuffer.remaining())
				throw new DeviceIOException(DeviceIOExceptionType.Read, "数据包长度超出缓冲区大小");
			byteBuffer.put(tmp);
		}while(byteBuffer.position() < (5));
		if(byteBuffer.get(index) != FrameConstants.HEAD)
			throw new DeviceIOException(DeviceIOExceptionType.Read, "数据包头字节不正确");
		long dataLength = 0;
		dataLength += (byteBuffer.get(3) & 0xFF) * 256;
		dataLength += (byteBuffer.get(4) & 0xFF);
		//计算期望返回的数据包总长度(data length之外还有数据帧头1字节、data length 2字节、内容长度2字节、数据帧尾1字节、校验字节1字节)
		expected = (int)dataLength + 5 + 1 + 1;
		if(expected > byteBuffer.capacity())
			throw new DeviceIOException(DeviceIOExceptionType.Read, "数据包长度超出缓冲区大小");
		// A read may return bytes past the end of this frame; they stay in the buffer and are
		// dropped after the copy below.
		while(!cancelled && byteBuffer.position() < expected){
			tmp = getDevice().read(milliSeconds);
			if(tmp.length > byteBuffer.remaining())
				throw new DeviceIOException(DeviceIOExceptionType.Read, "数据包长度超出缓冲区大小");
			byteBuffer.put(tmp);
			Log.d(getClass().getSimpleName(), MessageFormat.format("当前收到数据{0}，期望收到数据{1}。", byteBuffer.position(), expected));
		}
		
		if(cancelled){
			throw new CancelException(CancelSource.Pad, "用户已从PAD取消");
		}
		byteBuffer.flip();
		byte[] bytes = new byte[expected];
		byteBuffer.get(bytes);
		return bytes;
	}

	@Override
	public byte[] buildFrame(final byte[] content) {
		// Recorded so getPayload and readWithLastRequest see the outgoing content until a reply is
		// parsed.
		this.payload = content;

		byte[] headbytes;
		try {
			headbytes = head.buildDownlink();
		} catch (DeviceIOException ex) {
			throw new RuntimeException("序列化包头出错", ex);
		}
		
		// A fresh seed per frame lets seqMatches pair a reply with this request.
		randomSeed = new byte[2];
		Random r = new Random();
		r.nextBytes(randomSeed);

		final int total = frameLength(headbytes.length, content.length);
		final ByteBuffer buff = ByteBuffer.allocate(total);
		buff.put(header);
		buff.put(randomSeed);
		
		// 计算data length
		int datalength = 0;
		datalength += randomSeed.length;
		datalength += 2;
		datalength += headbytes.length;
		datalength += content.length;
		
		// Each length is written as two big-endian bytes, so only values up to 65535 fit.
		buff.put(new byte[]{(byte)(datalength>>8),(byte)datalength});
		buff.put(new byte[]{(byte)(headbytes.length>>8),(byte)headbytes.length});
		buff.put(headbytes);
		buff.put(new byte[]{(byte)(content.length>>8),(byte)content.length});
		buff.put(content);
		buff.put(tail);

		// 计算校验码
		buff.position(0);
		final byte[] raw = new byte[total - 1];/*去掉lrc校验*/
		buff.get(raw);
		final byte lrc = Converter.Lrc(raw);
		buff.position(total - 1);
		buff.put(lrc);

		// The buffer was allocated at exactly total bytes, so its backing array is the finished
		// frame.
		return buff.array();
	}

	@Override
	public void parseFrame(byte[] frame) throws IOException {
		if (frame.length < frameLength(0, 0))
			throw new IOException(MessageFormat.format("反序列化的数据长度({0})不足", frame.length));
		int length;
		int head = 0;
		int content = 0;
		int bufferIndex = 0;
		final int total = frame.length;
		
		// 计算期望的data length
		length = total - frameLength(head, content);
		length += 2/*包头长度字段*/;
		length += 2/*随机数*/;
		
		int datalength = 0;
		datalength += (frame[3] & 0xFF) * 256;
		datalength += (frame[4] & 0xFF);
		if (datalength != length) throw new IOException(MessageFormat.format("读取的数据长度({0})和期望的长度{1}不相等.", length, datalength)); 
		// The seed is stored before the header is parsed, so it is already replaced when a later
		// check throws.
		this.expectedSeed = new byte[2];
		this.expectedSeed[0] = frame[1];
		this.expectedSeed[1] = frame[2];
		
		bufferIndex = 5;
		head = 0;
		head += (frame[bufferIndex] & 0xFF) * 256;
		head += (frame[bufferIndex + 1] & 0xFF);
		// The header and the 2-byte content-length field must end before the tail and LRC bytes.
		if (bufferIndex + 2 + head + 2 > total - 2)
			throw new IOException(MessageFormat.format("包头长度({0})超出数据帧范围", head));
		byte[] headBytes = new byte[head];
		System.arraycopy(frame, bufferIndex + 2, headBytes, 0, head);
		this.head = new PackageV2Head(this);
		try {
			this.head.parseUplink(headBytes);
		} catch (DeviceIOException ex) {
			throw new RuntimeException("消息解析出错", ex);
		}
		
		bufferIndex += head + 2;
		content = 0;
		content += (frame[bufferIndex] & 0xFF) * 256;
		content += (frame[bufferIndex + 1] & 0xFF);
		if (bufferIndex + 2 + content > total - 2)
			throw new IOException(MessageFormat.format("内容长度({0})超出数据帧范围", content));
		byte[] buf = new byte[content];
		System.arraycopy(frame, bufferIndex + 2, buf, 0, content);
		// payload and head are replaced before the checksum is compared, so a frame that fails the
		// LRC check still leaves its values here.
		payload = buf;
		
		byte $lrc = frame[frame.length - 1];
		byte[] $fix = new byte[frame.length - 1];
		System.arraycopy(frame, 0, $fix, 0, frame.length - 1);
		byte lrc = Converter.Lrc($fix);
		if ($lrc != lrc)
			throw new IOException(MessageFormat.format("", $lrc, lrc));
		
	}

	@Override
	public byte[] getPayload() {
		return this.payload;
	}

	public boolean isSeqCheckEnabled() {
	    return seqCheckEnabled;
	}
}
