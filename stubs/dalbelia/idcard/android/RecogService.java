package dalbelia.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;

/**
 * Stand-in for the native ID-card recogniser service (not rebuilt). It answers from its input: an
 * image path that does not name a readable file fails to load (ReturnLoadImageToMemory 3); a
 * readable image is "recognised" as card type nMainID with the fields of the test card that the
 * system property {@code galreza.idcard} gives ("name:value,..."); with the property unset, nothing
 * is recognised (ReturnRecogIDCard -6).
 */
public class RecogService extends Service {
    public static int nMainID;
    public static boolean isRecogByPath;

    public class recogBinder extends Binder {
        public ResultMessage getRecogResult(RecogParameterMessage rpm) {
            ResultMessage rm = new ResultMessage();
            if (rpm.lpFileName == null || !new File(rpm.lpFileName).canRead()) {
                rm.ReturnLoadImageToMemory = 3;
                return rm;
            }
            String fields = System.getProperty("galreza.idcard", "");
            if (fields.isEmpty()) {
                rm.ReturnRecogIDCard = -6;
                return rm;
            }
            String[] pairs = fields.split(",");
            rm.GetFieldName = new String[pairs.length + 1];
            rm.GetRecogResult = new String[pairs.length + 1];
            rm.GetFieldName[0] = "type";
            rm.GetRecogResult[0] = String.valueOf(rpm.nMainID);
            for (int i = 0; i < pairs.length; i++) {
                int colon = pairs[i].indexOf(':');
                rm.GetFieldName[i + 1] = colon < 0 ? pairs[i] : pairs[i].substring(0, colon);
                rm.GetRecogResult[i + 1] = colon < 0 ? "" : pairs[i].substring(colon + 1);
            }
            rm.ReturnRecogIDCard = rpm.nMainID;
            return rm;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new recogBinder();
    }
}
