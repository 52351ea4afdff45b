/*
 * Sends a request over TCP and reads back one length-prefixed response, using either a new socket
 * per call or a socket cached in a static field. The send methods only connect; postData writes
 * the bytes, reads a BCD length prefix, collects the body and then closes the socket it was given,
 * so a cached socket is reopened by the next getPreSocket call.
 */
package com.zenvito.iso8583.core;

import com.zenvito.base.A;
import iso8583.utils.ISO8583Utile;
import com.zenvito.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketCore {
	public final static int CONNECT_TIMEOUT = 5 * 1000;
	public final static int READ_WRITE_TIMEOUT = 58 * 1000;

	private static final int MAXLENGTH = 20480;

	private static Socket mSocket;

	/**
	 * Set by sendByPreConn before getPreSocket reads it, choosing A.IP when true and A.IP_SPARE
	 * otherwise.
	 */
	private static boolean isFirstSend = true;

	private static void getPreSocket() throws TimeOutException {
		try {
			if (mSocket == null || mSocket.isClosed()) {
				mSocket = null;
				mSocket = new Socket();

				InetSocketAddress addr = isFirstSend ? new InetSocketAddress(A.IP, A.PORT) : new InetSocketAddress(A.IP_SPARE,
						A.PORT);

				System.gc();
				mSocket.connect(addr, CONNECT_TIMEOUT);
				mSocket.setSoTimeout(READ_WRITE_TIMEOUT);
				A.i("new socket..");
			} else {
				A.i("use existed socket..");
			}
		} catch (Exception e) {
			A.e("SocketCore,getPreSocket(),error:", e);

			// After a failed connect the half-made socket is closed and cleared, so the next call
			// builds a new one instead of reusing it.
			try {
				if (mSocket != null) {
					mSocket.close();
					mSocket = null;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			throw new TimeOutException();
		}
	}

	/**
	 * isPrimary picks A.IP or A.IP_SPARE; unlike the ip/port overload, the caught exception is
	 * rethrown as is rather than replaced by TimeOutException.
	 */
	public static byte[] send(byte[] content, boolean isPrimary) throws Exception {
		try {
			Socket socket = new Socket();

			InetSocketAddress addr = isPrimary ? new InetSocketAddress(A.IP, A.PORT) : new InetSocketAddress(A.IP_SPARE,
					A.PORT);

			socket.connect(addr, CONNECT_TIMEOUT);
			socket.setSoTimeout(READ_WRITE_TIMEOUT);

			return postData(content, socket);
		} catch (Exception e) {
			A.e("SocketCore,new socket,send()," + "error:", e);

			throw e;
		}
	}

    /**
     *
     * @param port 端口号
     * @param contents 内容
     * @throws TimeOutException 超时异常
     */
	public static byte[] send(String ip, int port, byte[] contents) throws TimeOutException {
		Logger.d("send 目标ip: %s", ip);

		try {
			Socket socket = new Socket();

			InetSocketAddress addr = new InetSocketAddress(ip, port);
			socket.connect(addr, CONNECT_TIMEOUT);
			socket.setSoTimeout(READ_WRITE_TIMEOUT);

			return postData(contents, socket);
		} catch (Exception e) {
			Logger.e("SocketCore,new socket,send()," + "error:", e);
			throw new TimeOutException();
		}
	}

	public static byte[] sendByPreConn(byte[] content, boolean isFirstSend) throws Exception {
		SocketCore.isFirstSend = isFirstSend;
		try {
			getPreSocket();
			return postData(content, mSocket);
		} catch (Exception e) {
			throw e;
		}
	}

    /**
     *
     * @param port the port number
     * @throws TimeOutException 超时异常
     */
	public static byte[] sendByPreConn(String ip, int port, byte[] content) throws TimeOutException {
		Logger.d("sendByPreConn 目标ip:%s", ip);

		try {
			getPreSocket(ip, port);
			return postData(content, mSocket);
		} catch (Exception e) {
			throw new TimeOutException();
		}
	}

	public static void getPreSocket(String ip, int port) throws TimeOutException {
		Logger.d("getPreSocket 目标ip:%s", ip);
		try {
			// Only the closed state is checked, so an open cached socket is reused even if it was
			// connected to a different host or port than these arguments.
			if (mSocket == null || mSocket.isClosed()) {
				mSocket = new Socket();

				InetSocketAddress addr = new InetSocketAddress(ip, port);
				mSocket.connect(addr, CONNECT_TIMEOUT);
				mSocket.setSoTimeout(READ_WRITE_TIMEOUT);
				Logger.i("new socket..");
			} else {
				Logger.i("use existed socket..");
			}
		} catch (Exception e) {
			Logger.e("SocketCore,getPreSocket()," + "error:", e);
			throw new TimeOutException();
		}
	}

    /**
     *
     * @param content 内容
     * @throws Exception 异常
     */
	private static byte[] postData(byte[] content, Socket conn) throws Exception {
		OutputStream output = null;
		InputStream input = null;
		byte[] ret = null;
		if (null != conn && null != content) {
			try {
				// write req to server.
				A.i("SocketCore,send:" + content.length + " bytes");
				output = conn.getOutputStream();
				output.write(content);
				output.flush();

				// get resp from server.
				input = conn.getInputStream();
				byte[] buff = new byte[MAXLENGTH * 10];
				byte[] cell = new byte[MAXLENGTH];
				int recvedLen = 0;
				int recvLen = 0;
				byte[] lenBlock = new byte[2];
				// Two BCD bytes give up to four decimal digits, decoded with
				// ISO8583Utile.bcd2String; the length counts only the body bytes after this
				// prefix.
				input.read(lenBlock);
				int packLen = Integer.parseInt(ISO8583Utile.bcd2String(lenBlock, false));
				// 9999 acts as an escape: the real length then comes from three more BCD bytes, up
				// to six digits.
				if (9999 == packLen) {
					byte[] lenBlock3 = new byte[3];
					input.read(lenBlock3);
					packLen = Integer.parseInt(ISO8583Utile.bcd2String(lenBlock3, false));
				}
				// Keeping packLen within buff.length means the read window below never shrinks to
				// zero before packLen is reached, so the loop cannot spin on zero-byte reads.
				if (packLen < 0 || packLen > buff.length) {
					throw new IOException("invalid packet length: " + packLen);
				}
				while (true) {
					recvLen = input.read(cell, 0, Math.min(cell.length, buff.length - recvedLen));
					if (recvLen >= 0) {
						System.arraycopy(cell, 0, buff, recvedLen, recvLen);
						recvedLen += recvLen;
					} else {
						// stream closed before the full packet arrived
						break;
					}

					// The check follows the read, so at least one read happens even when packLen
					// is 0, and the result may exceed packLen if extra bytes arrived together.
					if (recvedLen >= packLen) {
						break;
					}
				}

				// If the stream ended early the result is shorter than packLen; callers get
				// whatever arrived, without the length prefix.
				ret = new byte[recvedLen];
				System.arraycopy(buff, 0, ret, 0, recvedLen);
			} catch (Exception e) {
				A.e("SocketCore,postData()," + "error:", e);
				throw e;
			} finally {
				try {
					if (null != output) {
						output.close();
					}
					if (null != input) {
						input.close();
					}
					if (!conn.isClosed()) {
						conn.close();
					}
				} catch (IOException e) {
					throw e;
				}
			}
		}
		A.i("SocketCore,recv:" + ret.length + " bytes");
		return ret;
	}
}
