package dalbelia.idcard.android;

/**
 * Stand-in for the answer of the native ID-card recogniser: return codes of each step (0 = done,
 * ReturnRecogIDCard > 0 = the recognised card type) and the field names with their values.
 */
public class ResultMessage {
    public int ReturnAuthority;
    public int ReturnInitIDCard;
    public int ReturnLoadImageToMemory;
    public int ReturnRecogIDCard;
    public String[] GetFieldName = new String[0];
    public String[] GetRecogResult = new String[0];
}
