/*
 * Lets the user pick an image from the gallery, turns it into a file path and runs ID-card
 * recognition on that file through the bound RecogService, then hands the outcome back to the
 * caller. onCreate opens the picker under request code 9. onActivityResult turns the chosen URI
 * into selectPath and binds the service. onServiceConnected then runs recognition synchronously,
 * writes either a "recogResult" or an "error" extra into the launching intent, finishes the
 * activity and unbinds. selectPath is shared between these callbacks, so it must be set before the
 * bind.
 */
package com.galreza.bankCard_sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.galreza.bankcard.camera.Devcode;
import com.galreza.passport.sdk.utils.SharedPreferencesHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.fenbelix.sdk.R;

import dalbelia.idcard.android.RecogParameterMessage;
import dalbelia.idcard.android.RecogService;
import dalbelia.idcard.android.ResultMessage;

public class ChooseIdCard extends Activity {

    /**
     * Path of the chosen image; set in onActivityResult and sent as lpFileName once the service
     * connects; getPath may leave it null.
     */
    private String selectPath = "";
    /**
     * Used only when the stored "nMainId" preference is 3000, and then it replaces that value in
     * the request with 2.
     */
    private int nMainId = 2;
    /**
     * Collects "field:value," pairs; because it starts empty, the first pair is assigned rather
     * than appended.
     */
    private String recogResultString = "";
    public RecogService.recogBinder recogBinder;

    public ServiceConnection recogConn = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            recogBinder = null;
        }

        public void onServiceConnected(ComponentName name, IBinder binder) {
            recogBinder = (RecogService.recogBinder) binder;

            RecogParameterMessage rpm = new RecogParameterMessage();
            rpm.nTypeLoadImageToMemory = 0;
            // The main ID comes from the "nMainId" preference, defaulting to 2 when unset; the
            // same preference is read again below to choose extra options.
            rpm.nMainID = SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2);
            rpm.nSubID = null;
            rpm.GetSubID = true;
            rpm.GetVersionInfo = true;
            rpm.logo = "";
            rpm.userdata = "";
            rpm.sn = "";
            rpm.authfile = "";
            rpm.isCut = true;//是否需要裁边

            rpm.triggertype = 0;

            rpm.devcode = Devcode.devCode;

            rpm.nProcessType = 7;

            rpm.nSetType = 1;
            rpm.lpFileName = selectPath;//待识别图片路径
            rpm.isSaveCut = false;
            // A stored value of 2 turns on auto-classification limited to ID cards; a stored 3000
            // is overridden by the nMainId field, so the request carries 2; any other stored value
            // is sent unchanged.
            if (SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2) == 2) {
                rpm.isAutoClassify = true;
                rpm.isOnlyClassIDCard = true;
            } else if (SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2) == 3000) {
                rpm.nMainID = nMainId;
            }

            try {

                ResultMessage rm = recogBinder.getRecogResult(rpm);
                // Success needs authorization, initialization and image loading each to report 0
                // and recognition to report a positive value; any other combination goes to the
                // error branch.
                if (rm.ReturnAuthority == 0 && rm.ReturnInitIDCard == 0 && rm.ReturnLoadImageToMemory == 0 && rm.ReturnRecogIDCard > 0) {
                    String[] tmpField = rm.GetFieldName;
                    String[] tmpResult = rm.GetRecogResult;

                    // Index 0 is skipped and null results are dropped; for example fields {a, b,
                    // c} with results {x, "Li", null} give "b:Li,", keeping the trailing comma.
                    for (int i = 1; i < tmpField.length; i++) {
                        if (tmpResult[i] != null) {
                            if (!recogResultString.equals("")) {
                                recogResultString = recogResultString + tmpField[i] + ":" + tmpResult[i] + ",";
                            } else {
                                recogResultString = tmpField[i] + ":" + tmpResult[i] + ",";
                            }
                        }

                    }

                    // The result goes into the intent that started this activity with RESULT_OK;
                    // typeflag 1 and the "recogResult" extra mark a successful read.
                    Intent intent = getIntent();
                    intent.putExtra("recogResult", recogResultString);
                    intent.putExtra("imagepath", selectPath);
                    intent.putExtra("typeflag", 1);
                    Log.e("ocr", selectPath);
                    setResult(RESULT_OK, intent);
                    ChooseIdCard.this.finish();
                } else {
                    // Only the first failing stage is reported, checked in the order
                    // authorization, initialization, image load, recognition; -100000 from
                    // authorization and -6 from recognition get their own messages, and the others
                    // append the code to a stage message.
                    String tmpMessage = "";
                    if (rm.ReturnAuthority == -100000) {
                        tmpMessage = getString(R.string.exception) + rm.ReturnAuthority;
                    } else if (rm.ReturnAuthority != 0) {
                        tmpMessage = getString(R.string.exception1) + rm.ReturnAuthority;
                    } else if (rm.ReturnInitIDCard != 0) {
                        tmpMessage = getString(R.string.exception2) + rm.ReturnInitIDCard;
                    } else if (rm.ReturnLoadImageToMemory != 0) {
                        if (rm.ReturnLoadImageToMemory == 3) {
                            tmpMessage = getString(R.string.exception3) + rm.ReturnLoadImageToMemory;
                        } else if (rm.ReturnLoadImageToMemory == 1) {
                            tmpMessage = getString(R.string.exception4) + rm.ReturnLoadImageToMemory;
                        } else {
                            tmpMessage = getString(R.string.exception5) + rm.ReturnLoadImageToMemory;
                        }
                    } else if (rm.ReturnRecogIDCard <= 0) {
                        if (rm.ReturnRecogIDCard == -6) {
                            tmpMessage = getString(R.string.exception9);
                        } else {
                            tmpMessage = getString(R.string.exception6) + rm.ReturnRecogIDCard;
                        }
                    }
                    Intent intent = getIntent();
                    intent.putExtra("error", tmpMessage);
                    // Errors also come back as RESULT_OK, so the caller must look for the "error"
                    // extra.
                    setResult(RESULT_OK, intent);
                    ChooseIdCard.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.recognized_failed), Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }

            } finally {
                // Running in finally, the unbind releases the service after success, error and
                // exception alike.
                if (recogBinder != null) {
                    ChooseIdCard.this.unbindService(recogConn);
                }
            }
        }

    };

    /**
     * Opens the gallery picker at once under request code 9, the only code onActivityResult
     * handles; if starting it throws, a toast is shown and the activity stays open.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择一张图片"), 9);
        } catch (Exception ex) {
            Toast toast = Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT);
            if (toast instanceof Toast) {
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ocr", "====requestCode====" + requestCode);
        Log.e("ocr", "==resultCode======" + resultCode);
        Log.e("ocr", "==data======" + data);
        // Results other than OK or CANCELED are ignored and leave the activity open; a cancelled
        // pick closes it without setting a result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 9:

                    Uri uri = data.getData();
                    selectPath = getPath(getApplicationContext(), uri);

                    // These static fields are set on the service class before bindService is
                    // called.
                    RecogService.nMainID = 2;
                    RecogService.isRecogByPath = true;
                    Intent myIntent = new Intent(ChooseIdCard.this, RecogService.class);
                    bindService(myIntent, recogConn, Context.BIND_AUTO_CREATE);
                    break;

                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            this.finish();
        }
    }


    /**
     * For content URIs it reads the MediaStore DATA column of the first row; for file URIs it
     * returns the URI path. Any other scheme, an empty cursor or an exception during the query,
     * which is swallowed, yields null.
     */
    public static String getPath(final Context context, final Uri uri) {

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }
}
