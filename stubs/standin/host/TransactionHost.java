package standin.host;

import com.ng8.mobile.utils.DesCipher;
import com.zenvito.qpay.data.message.Md5Utils;

import iso8583.Iso8583MessageBuilder;
import iso8583.MacGenerator;
import iso8583.MessageParser;
import iso8583.UnionPayBean;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import standin.card.ContactlessCard;
import standin.server.StandInServer;

/**
 * Stand-in for the transaction host (the card-trade platform behind the program's transaction channel,
 * which can't be had): a loopback TCP server that reads the program's phone messages (bitmap byte, message
 * type, the BCD-length fields 2-7, the 16-byte MD5 MAC) and the ISO 8583 messages they carry (read and
 * built with the program's own {@link MessageParser} and {@link Iso8583MessageBuilder}), and answers each
 * framed by a 2-byte BCD length, "code|data|..." and its MAC, as the program's parsers read them.
 * <p>
 * A phone message must carry the login key and operator code of a login of the server stand-in, and its
 * MAC the key handed out with that login ({@code mk}). It holds, for the server's merchant, one terminal
 * per reader serial number: the terminal and merchant numbers and the master key it gives out with the
 * parameters (0004), the PIN and MAC keys of the last sign-in (0800: sent under the master key with a
 * 4-byte check value, in field 62), and the batch number. Card trades (purchase, balance query, credit-card
 * repayment, reversal) must come from a signed-in terminal with the MAC of its MAC key (3DES CBC MAC over
 * the data and 8 zero bytes, as the readers are asked for it); the card must be one of the reader
 * stand-ins' test cards as their settings stand when the host is made ({@code zallalin.card.pan},
 * {@code itron.card.pan}, {@code dorvovan.card.pan}), its PIN their {@code .card.pin} (default 123456,
 * checked from the ISO-0 block under the PIN key) and its balance {@code .card.balance} (yuan, default
 * 10000.00), which approved trades draw on and reversals give back. An approved purchase is recorded as an order of the server stand-in's merchant,
 * an approved repayment as a repayment of the credit card that field 48 names (its order number the reference number); the
 * signature (0820) and the NFC trade (0050) and its signature (0051) are kept with the trade. The NFC
 * trade's card is the phone-tapped card of {@code nfc.card.pan}, whose ARQC in field 55 must be the one
 * its key makes ({@code standin.card.ContactlessCard}), else 05.
 */
public class TransactionHost {

    /** A terminal given out to a reader, by its serial number. */
    static class Terminal {
        final String id = "5" + digits(7);
        final byte[] masterKey = random(16);
        byte[] pinKey;
        byte[] macKey;
        String batchNo = "000001";
    }

    /** A card it knows: its PIN and balance (in cents). */
    static class Card {
        final String pin;
        long balance;

        Card(String pin, long balance) {
            this.pin = pin;
            this.balance = balance;
        }
    }

    /** An approved trade. */
    static class Trade {
        final String reference;
        final String cardNo;
        final long amount;
        final String terminalId;
        final String trace;
        String signature;

        Trade(String reference, String cardNo, long amount, String terminalId, String trace) {
            this.reference = reference;
            this.cardNo = cardNo;
            this.amount = amount;
            this.terminalId = terminalId;
            this.trace = trace;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] READERS = {"zallalin", "itron", "dorvovan", "nfc"};

    private final StandInServer server;
    private final String merchantNo = "898" + digits(12);
    private final Map<String, Terminal> terminals = new HashMap<>();
    private final Map<String, Card> cards = new HashMap<>();
    private final List<Trade> trades = new ArrayList<>();
    private ServerSocket socket;
    private int references;

    /** Knows the test cards of the reader stand-ins' settings as they are now. */
    public TransactionHost(StandInServer server) {
        this.server = server;
        for (String reader : READERS) {
            String pan = System.getProperty(reader + ".card.pan");
            if (pan != null && !pan.isEmpty()) {
                cards.put(pan, new Card(setting(reader + ".card.pin", "123456"),
                        Math.round(Double.parseDouble(setting(reader + ".card.balance", "10000.00")) * 100)));
            }
        }
    }

    public void start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    new Thread(() -> serve(connection), "transaction-host").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "transaction-host-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The port of the setting {@code ng8.socket.port}. */
    public int port() {
        return socket.getLocalPort();
    }

    private void serve(Socket connection) {
        try (Socket s = connection) {
            s.setSoTimeout(10000);
            byte[] reply = answer(new DataInputStream(s.getInputStream()));
            String length = String.format(Locale.US, "%04d", reply.length);
            OutputStream out = s.getOutputStream();
            out.write(ISO8583Utile.hexStringToByte(reply.length > 9998 ? "9999" + String.format(Locale.US, "%06d", reply.length) : length));
            out.write(reply);
            out.flush();
        } catch (Exception e) {
            System.err.println("transaction host: " + e);
        }
    }

    // ---------------------------------------------------------------- the phone message

    private byte[] answer(DataInputStream in) throws Exception {
        int bitmap = in.readUnsignedByte();
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        byte[] type = read(in, 4, signed);
        byte[][] fields = new byte[8][];
        for (int bit = 2; bit <= 7; bit++) {
            if ((bitmap & (0x80 >> (bit - 1))) != 0) {
                byte[] length = read(in, bit == 4 ? 2 : 1, signed);
                fields[bit] = read(in, Integer.parseInt(ISO8583Utile.bcd2String(length, false)), signed);
            }
        }
        byte[] mac = read(in, 16, new ByteArrayOutputStream());
        synchronized (this) {
            String macKey = fields[3] == null ? null : server.macKey(new String(fields[3], StandardCharsets.UTF_8));
            if (macKey == null || fields[2] == null || !server.user().operatorCode.equals(new String(fields[2], StandardCharsets.UTF_8))) {
                return reply(null, "01", "登录已失效，请重新登录");
            }
            if (!Arrays.equals(mac, Md5Utils.md5Digest(ISO8583Utile.bytesToHexString(signed.toByteArray()) + macKey))) {
                return reply(null, "02", "报文MAC校验错");
            }
            String call = new String(type, StandardCharsets.US_ASCII);
            switch (call) {
                case "0004":
                    return parameters(new String(fields[4], StandardCharsets.UTF_8).split("\\|")[0], macKey);
                case "0003":
                case "0010":
                case "0027":
                case "0046":
                case "0057":
                    return reply(macKey, "00", ISO8583Utile.bytesToHexString(iso8583(fields[4], null)));
                case "0021": {
                    Map<String, Object> result = new HashMap<>();
                    byte[] answer = iso8583(fields[4], result);
                    return reply(macKey, "00", URLEncoder.encode(answer == null ? new JSONObject(result).toString()
                            : new JSONObject().put("returnCode", "9999").put("returnMsg", "交易类型不符").toString(), "UTF-8"));
                }
                case "0050":
                    return nfcTrade(new String(fields[4], StandardCharsets.UTF_8), macKey);
                case "0051":
                    return nfcSignature(fields[4], macKey);
                default:
                    System.err.println("transaction host: not served " + call);
                    return reply(macKey, "03", "交易类型不支持");
            }
        }
    }

    private static byte[] read(DataInputStream in, int length, ByteArrayOutputStream copy) throws IOException {
        byte[] b = new byte[length];
        in.readFully(b);
        copy.write(b);
        return b;
    }

    /** "code|field|...|time" signed: with the login's MAC key when the code is 00, else with a key taken from the time. */
    private static byte[] reply(String macKey, String code, String... fields) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        StringBuilder text = new StringBuilder(code);
        for (String field : fields) {
            text.append('|').append(field);
        }
        byte[] body = text.append('|').append(time).toString().getBytes(StandardCharsets.UTF_8);
        String key = "00".equals(code) ? macKey : Md5Utils.extractSignSegment(time);
        byte[] mac = Md5Utils.md5Digest(ISO8583Utile.bytesToHexString(body) + key);
        byte[] out = Arrays.copyOf(body, body.length + mac.length);
        System.arraycopy(mac, 0, out, body.length, mac.length);
        return out;
    }

    /** The terminal parameters of a reader: terminal and merchant numbers and the master key (in the clear, as the readers load it). */
    private byte[] parameters(String serialNo, String macKey) {
        Terminal t = terminals.computeIfAbsent(serialNo, sn -> new Terminal());
        return reply(macKey, "00", t.id, merchantNo, ISO8583Utile.bytesToHexString(t.masterKey));
    }

    // ---------------------------------------------------------------- ISO 8583

    /**
     * The answer to an ISO 8583 request; for a repayment ({@code repayment} not null) its outcome goes
     * into that map as the repayment's JSON reply and the answer is null.
     */
    private byte[] iso8583(byte[] message, Map<String, Object> repayment) throws Exception {
        UnionPayBean request = MessageParser.parse(message, null);
        Terminal t = terminal(request.getCardAcceptorTerminalId(), request.getCardAcceptorId());
        Iso8583MessageBuilder reply = new Iso8583MessageBuilder();
        String type = request.getMti();
        reply.setField(0, type.substring(0, 2) + (char) (type.charAt(2) + 1) + type.substring(3));
        reply.setField(11, request.getSystemsTraceAuditNumber());
        reply.setField(12, new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date()));
        reply.setField(13, new SimpleDateFormat("MMdd", Locale.CHINA).format(new Date()));
        reply.setField(41, request.getCardAcceptorTerminalId());
        reply.setField(42, request.getCardAcceptorId());
        if (t == null) {
            return answer(reply.build(null), "97", repayment, "终端未登记");
        }
        if ("0800".equals(type)) {
            t.pinKey = random(16);
            t.macKey = random(16);
            reply.setField(39, "00");
            reply.setField(601, "00");
            reply.setField(602, t.batchNo);
            reply.setField(603, "001");
            reply.setField(62, workingKey(t, t.pinKey) + workingKey(t, t.macKey));
            return reply.build(null);
        }
        if ("0820".equals(type)) {
            Trade trade = trade(request.getRetrievalReferenceNumber());
            if (trade != null) {
                trade.signature = request.getSwitchingData();
            }
            reply.setField(37, request.getRetrievalReferenceNumber());
            reply.setField(39, trade == null ? "25" : "00");
            return reply.build(null);
        }
        MacGenerator mac = data -> t.macKey == null ? null : ISO8583Utile.bytesToHexString(cbcMac(t.macKey, data));
        reply.setField(64, "");
        try {
            if (request.getMac() == null) {
                throw new MacCheckException(2);
            }
            MessageParser.parse(message, mac);
        } catch (MacCheckException e) {
            return answer(reply.build(null), "A0", repayment, "MAC校验错，请重新签到");
        }
        if ("0400".equals(type)) {
            for (Trade trade : trades) {
                if (trade.terminalId.equals(t.id) && trade.trace.equals(request.getSystemsTraceAuditNumber())) {
                    trades.remove(trade);
                    cards.get(trade.cardNo).balance += trade.amount;
                    synchronized (server) {
                        server.user().orders.removeIf(order -> trade.reference.equals(order.get("orderNo")));
                    }
                    reply.setField(39, "00");
                    return reply.build(mac);
                }
            }
            reply.setField(39, "25");
            return reply.build(mac);
        }
        String track2 = request.getTrack2();
        String cardNo = request.getPan() != null ? request.getPan() : track2 == null ? "" : track2.split("[=D]")[0];
        Card card = cards.get(cardNo);
        String code = check(t, request, cardNo, card);
        reply.setField(3, request.getProcessCode());
        reply.setField(39, code);
        reply.setField(601, request.getMsgTypeCode());
        reply.setField(602, t.batchNo);
        if (request.getICSystemRelated() != null) {
            reply.setField(55, "8A02" + ISO8583Utile.bytesToHexString(code.getBytes(StandardCharsets.US_ASCII)));
        }
        if ("310000".equals(request.getProcessCode())) {
            if ("00".equals(code)) {
                reply.setField(54, "1002156C" + String.format(Locale.US, "%012d", card.balance));
            }
            return reply.build(mac);
        }
        long amount = Long.parseLong(request.getAmount());
        if ("00".equals(code) && amount > card.balance) {
            code = "51";
            reply.setField(39, code);
        }
        if (!"00".equals(code)) {
            return answer(reply.build(mac), code, repayment, message(code));
        }
        Trade trade = new Trade(new SimpleDateFormat("MMddHH", Locale.CHINA).format(new Date()) + String.format(Locale.US, "%06d", ++references),
                cardNo, amount, t.id, request.getSystemsTraceAuditNumber());
        card.balance -= amount;
        trades.add(trade);
        if (repayment != null) {
            synchronized (server) {
                server.addRepayment(trade.reference, request.getAdditionalData48(), amount);
            }
            repayment.put("returnCode", "0000");
            repayment.put("returnMsg", "还款成功");
            repayment.put("object", new JSONObject().put("orderNo", trade.reference));
            return null;
        }
        synchronized (server) {
            server.addOrder(trade.reference, String.format(Locale.US, "%d.%02d", amount / 100, amount % 100), cardNo);
        }
        reply.setField(4, request.getAmount());
        reply.setField(15, new SimpleDateFormat("MMdd", Locale.CHINA).format(new Date()));
        reply.setField(37, trade.reference);
        reply.setField(38, digits(6));
        return reply.build(mac);
    }

    /** A refusal: the 8583 reply, or for a repayment its JSON reply. */
    private static byte[] answer(byte[] reply, String code, Map<String, Object> repayment, String message) {
        if (repayment == null) {
            return reply;
        }
        repayment.put("returnCode", code);
        repayment.put("returnMsg", message);
        return null;
    }

    private static String message(String code) {
        switch (code) {
            case "14":
                return "无效卡号";
            case "51":
                return "余额不足";
            case "55":
                return "密码错误";
            default:
                return "交易失败";
        }
    }

    /** The response code of a card trade: 14 for a card it does not know, 55 for a wrong PIN, else 00. */
    private static String check(Terminal t, UnionPayBean request, String cardNo, Card card) throws Exception {
        if (card == null) {
            return "14";
        }
        String pinBlock = request.getPin();
        if (pinBlock == null || pinBlock.isEmpty()) {
            return "00";
        }
        byte[] block = des3(Cipher.DECRYPT_MODE, t.pinKey, ISO8583Utile.hexStringToByte(pinBlock), false);
        String digits12 = cardNo.substring(cardNo.length() - 13, cardNo.length() - 1);
        byte[] pan = ISO8583Utile.hexStringToByte("0000" + digits12);
        String clear = ISO8583Utile.bytesToHexString(ISO8583Utile.getXorbyte(block, pan, 8));
        // ISO 9564 format 0 puts 0 in the first nibble, 4 to 12 in the second and F after the PIN.
        // This stub reads only the length nibble and the digits, so another format or fill still
        // passes.
        int length = Integer.parseInt(clear.substring(1, 2), 16);
        return clear.substring(2, 2 + length).equals(card.pin) ? "00" : "55";
    }

    private Terminal terminal(String id, String merchant) {
        for (Terminal t : terminals.values()) {
            if (t.id.equals(id) && merchantNo.equals(merchant)) {
                return t;
            }
        }
        return null;
    }

    private Trade trade(String reference) {
        for (Trade trade : trades) {
            if (trade.reference.equals(reference)) {
                return trade;
            }
        }
        return null;
    }

    /** A working key under the terminal's master key, with the first 4 bytes of its check value. */
    private static String workingKey(Terminal t, byte[] key) {
        return ISO8583Utile.bytesToHexString(des3(Cipher.ENCRYPT_MODE, t.masterKey, key, false))
                + ISO8583Utile.bytesToHexString(des3(Cipher.ENCRYPT_MODE, key, new byte[8], false)).substring(0, 8);
    }

    /** The MAC the readers compute: the last block of 3DES CBC (zero IV) over the data and 8 zero bytes, zero-padded. */
    private static byte[] cbcMac(byte[] key, String hex) {
        byte[] data = ISO8583Utile.hexStringToByte(hex + "0000000000000000");
        byte[] chain = des3(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(data, (data.length + 7) / 8 * 8), true);
        return Arrays.copyOfRange(chain, chain.length - 8, chain.length);
    }

    private static byte[] des3(int mode, byte[] key16, byte[] data, boolean cbc) {
        try {
            byte[] key24 = Arrays.copyOf(key16, 24);
            System.arraycopy(key16, 0, key24, 16, 8);
            Cipher cipher = Cipher.getInstance(cbc ? "DESede/CBC/NoPadding" : "DESede/ECB/NoPadding");
            if (cbc) {
                cipher.init(mode, new SecretKeySpec(key24, "DESede"), new IvParameterSpec(new byte[8]));
            } else {
                cipher.init(mode, new SecretKeySpec(key24, "DESede"));
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- the NFC trade

    /**
     * The phone's NFC trade: the card data as the program's JSON, its track 2 and amount DES-encrypted
     * with the login's MAC key; answered with the reference number, the settlement date and field 55.
     */
    private byte[] nfcTrade(String data, String macKey) throws Exception {
        JSONObject card = new JSONObject(data.substring(0, data.lastIndexOf('|')));
        String track2 = decrypt(card.optString("track2"), macKey);
        String cardNo = track2.split("[=D]")[0];
        Card known = cards.get(cardNo);
        String amountText = decrypt(card.optString("amount"), macKey).replaceAll("[^0-9]", "");
        long amount = amountText.isEmpty() ? 0 : Long.parseLong(amountText);
        String code = known == null ? "14" : !cryptogramValid(card.optString("field55"), amount) ? "05" : amount > known.balance ? "51" : "00";
        if (!"00".equals(code)) {
            return reply(null, code, message(code));
        }
        Trade trade = new Trade(new SimpleDateFormat("MMddHH", Locale.CHINA).format(new Date()) + String.format(Locale.US, "%06d", ++references),
                cardNo, amount, "NFC", "");
        known.balance -= amount;
        trades.add(trade);
        synchronized (server) {
            server.addOrder(trade.reference, String.format(Locale.US, "%d.%02d", amount / 100, amount % 100), cardNo);
        }
        String field55 = card.optString("field55");
        return reply(macKey, "00", trade.reference, new SimpleDateFormat("MMdd", Locale.CHINA).format(new Date()),
                field55.isEmpty() ? "4F00" : field55);
    }

    /**
     * Whether the card's ARQC in field 55 is the one its key makes over the data it signs (the terminal's
     * amount .. unpredictable number, the AIP, the counter and the CVR in the issuer data), for this amount.
     */
    private static boolean cryptogramValid(String field55, long amount) {
        Map<String, TlvModel> tags = TlvTools.builderTlvMap(field55);
        StringBuilder signed = new StringBuilder();
        for (String tag : new String[]{"9F02", "9F03", "9F1A", "95", "5F2A", "9A", "9C", "9F37", "82", "9F36"}) {
            if (tags.get(tag) == null) {
                return false;
            }
            signed.append(tags.get(tag).getValue());
        }
        String iad = tags.get("9F10") == null ? "" : tags.get("9F10").getValue();
        return tags.get("9F26") != null && iad.length() >= 14 && Long.parseLong(tags.get("9F02").getValue()) == amount
                && ContactlessCard.cryptogram(signed + iad.substring(6, 14)).equalsIgnoreCase(tags.get("9F26").getValue());
    }

    /** The signature of an NFC trade: reference number, field 55, amount, merchant and picture, each after its 4-digit length. */
    private byte[] nfcSignature(byte[] data, String macKey) {
        List<byte[]> parts = new ArrayList<>();
        for (int at = 0; at + 4 <= data.length; ) {
            int length = Integer.parseInt(new String(data, at, 4, StandardCharsets.US_ASCII));
            parts.add(Arrays.copyOfRange(data, at + 4, at + 4 + length));
            at += 4 + length;
        }
        Trade trade = parts.isEmpty() ? null : trade(new String(parts.get(0), StandardCharsets.US_ASCII));
        if (trade == null || parts.size() < 5) {
            return reply(null, "25", "原交易不存在");
        }
        trade.signature = ISO8583Utile.bytesToHexString(parts.get(4));
        return reply(macKey, "00");
    }

    private static String decrypt(String hex, String key) throws Exception {
        byte[] clear = DesCipher.decrypt(ISO8583Utile.hexStringToByte(hex), key);
        int end = clear.length;
        while (end > 0 && clear[end - 1] == 0) {
            end--;
        }
        // the clear text is the hex of the value, 0-padded to whole blocks (CommonUtils.padHexMessage)
        clear = ISO8583Utile.hexStringToByte(new String(clear, 0, end, StandardCharsets.US_ASCII));
        for (end = clear.length; end > 0 && clear[end - 1] == 0; end--) {
        }
        return new String(clear, 0, end, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    private static String setting(String key, String def) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? def : value;
    }

    private static byte[] random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
