/*
 * Lets the user pick one of twenty card types with radio buttons and stores the choice in
 * idcard.cfg, inside an AndroidWT folder under the path Common.getSDPath returns. onCreate reads
 * the file through readtxt, takes the text before the first "==##" as the type code via
 * String2Int, and checks the matching button. The save button maps the checked button back to a
 * code, writes "code==##END" through StringBufferDemo, and shows a success or failure toast.
 * Buttons 1 to 16 carry codes 1 to 16, and buttons 17 to 20 carry 1100, 1000, 1003 and 1004, so
 * the read checks and the save chain must use the same pairs.
 */
package dalbelia.idcard.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.kernal.lisence.Common;
import com.ng8.mobile.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class IDCardCfg extends Activity {
	/**
	 * Past button 16 the number in the field name is not the stored code; see the pairs in
	 * onCreate.
	 */
	private RadioButton radiobutcardtype1;
	private RadioButton radiobutcardtype2;
	private RadioButton radiobutcardtype3;
	private RadioButton radiobutcardtype4;
	private RadioButton radiobutcardtype5;
	private RadioButton radiobutcardtype6;
	private RadioButton radiobutcardtype7;
	private RadioButton radiobutcardtype8;
	private RadioButton radiobutcardtype9;
	private RadioButton radiobutcardtype10;
	private RadioButton radiobutcardtype11;
	private RadioButton radiobutcardtype12;
	private RadioButton radiobutcardtype13;
	private RadioButton radiobutcardtype14;
	private RadioButton radiobutcardtype15;
	private RadioButton radiobutcardtype16;
	private RadioButton radiobutcardtype17;
	private RadioButton radiobutcardtype18;
	private RadioButton radiobutcardtype19;
	private RadioButton radiobutcardtype20;
	
	/**
	 * Saves the selection; the other two buttons are the return and close controls wired at the
	 * end of onCreate.
	 */
	private Button mbutlog;
	private Button returnbutlog;
	private Button butclose;
	
	private static final String TAG = "IDCardCfg";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		// Android only accepts window features requested before setContentView, so this order must
		// be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.array.darkDetectEntry);  	
		
		radiobutcardtype1 = (RadioButton) findViewById(com.net.R.color._3A6BCC);
		radiobutcardtype2 = (RadioButton) findViewById(com.net.R.color._39404D);
		radiobutcardtype3 = (RadioButton) findViewById(R.color._3D4A5B);
		radiobutcardtype4 = (RadioButton) findViewById(R.color._3F83FF);
		radiobutcardtype5 = (RadioButton) findViewById(R.color._402C2628);
		radiobutcardtype6 = (RadioButton) findViewById(com.net.R.color._44A1C2);
		radiobutcardtype7 = (RadioButton) findViewById(com.net.R.color._4886FF);
		radiobutcardtype8 = (RadioButton) findViewById(com.net.R.color._4E596D);
		radiobutcardtype9 = (RadioButton) findViewById(R.color._4F4D64);
		radiobutcardtype10 = (RadioButton) findViewById(R.color._502C2628);
		radiobutcardtype11 = (RadioButton) findViewById(com.net.R.color._55C8F3);
		radiobutcardtype12 = (RadioButton) findViewById(com.net.R.color._56CCF2);
		radiobutcardtype13 = (RadioButton) findViewById(com.net.R.color._666666);
		radiobutcardtype14 = (RadioButton) findViewById(com.net.R.color._6ABDED);
		radiobutcardtype15 = (RadioButton) findViewById(R.color._6EB1FF);
		radiobutcardtype16 = (RadioButton) findViewById(R.color._702C2628);
		radiobutcardtype17 = (RadioButton) findViewById(R.color._774000);
		radiobutcardtype18 = (RadioButton) findViewById(com.net.R.color._7ED321);
		radiobutcardtype19 = (RadioButton) findViewById(R.color._853D4A5B);
		radiobutcardtype20 = (RadioButton) findViewById(com.net.R.color._888888);
        
		// Starts empty so a failed read falls through to type 0 and no button is checked.
		String sReadtxt="";
		 try {
			sReadtxt = readtxt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 // A saved "1100==##END" splits into ["1100","END"], which gives itype 1100 and checks
		 // button 17. A missing or empty file yields a single part, so itype stays 0.
		 String[] aSplit = sReadtxt.split("==##");
		 int itype = 0;
		 if(aSplit != null&&aSplit.length>=2){
			 itype=String2Int(aSplit[0]);
		 }
		 if(itype==1){
			 radiobutcardtype1.setChecked(true);
        }
		if(itype==2){
			 radiobutcardtype2.setChecked(true);
       }
		if(itype==3){
			 radiobutcardtype3.setChecked(true);
       }
		if(itype==4){
			 radiobutcardtype4.setChecked(true);
      }
		if(itype==5){
			 radiobutcardtype5.setChecked(true);
      }
		if(itype==6){
			 radiobutcardtype6.setChecked(true);
       }
		if(itype==7){
			 radiobutcardtype7.setChecked(true);
      }
		if(itype==8){
			 radiobutcardtype8.setChecked(true);
      }
		if(itype==9){
			 radiobutcardtype9.setChecked(true);
      }
		if(itype==10){
			 radiobutcardtype10.setChecked(true);
      }
		if(itype==11){
			 radiobutcardtype11.setChecked(true);
       }
		if(itype==12){
			 radiobutcardtype12.setChecked(true);
      }
		if(itype==13){
			 radiobutcardtype13.setChecked(true);
      }
		if(itype==14){
			 radiobutcardtype14.setChecked(true);
      }
		if(itype==15){
			 radiobutcardtype15.setChecked(true);
      }
		if(itype==16){
			 radiobutcardtype16.setChecked(true);
      }
		// Codes above 16 are not sequential: 1100 goes to button 17, 1000 to 18, 1003 to 19 and
		// 1004 to 20.
		if(itype==1100){
			 radiobutcardtype17.setChecked(true);
      }
		if(itype==1000){
			 radiobutcardtype18.setChecked(true);
      }
		if(itype==1003){
			 radiobutcardtype19.setChecked(true);
      }
		if(itype==1004){
			 radiobutcardtype20.setChecked(true);
     }
		
		 mbutlog = (Button)findViewById(R.color._892C2628);
		 mbutlog.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// If no button is checked the code stays empty and "==##END" is saved. On
					// reading, that splits into ["", "END"], and String2Int turns the empty part
					// into 0.
					String iSelectType="";
					// The chain stops at the first checked button, so the lowest index wins if
					// several report checked.
					if(radiobutcardtype1.isChecked())
					{
						iSelectType="1";
					}	
					else if(radiobutcardtype2.isChecked())
					{
						iSelectType="2";
					}
					else if(radiobutcardtype3.isChecked())
					{
						iSelectType="3";
					}
					else if(radiobutcardtype4.isChecked())
					{
						iSelectType="4";
					}
					else if(radiobutcardtype5.isChecked())
					{
						iSelectType="5";
					}
					else if(radiobutcardtype6.isChecked())
					{
						iSelectType="6";
					}
					else if(radiobutcardtype7.isChecked())
					{
						iSelectType="7";
					}
					else if(radiobutcardtype8.isChecked())
					{
						iSelectType="8";
					}
					else if(radiobutcardtype9.isChecked())
					{
						iSelectType="9";
					}
					else if(radiobutcardtype10.isChecked())
					{
						iSelectType="10";
					}
					else if(radiobutcardtype11.isChecked())
					{
						iSelectType="11";
					}
					else if(radiobutcardtype12.isChecked())
					{
						iSelectType="12";
					}
					else if(radiobutcardtype13.isChecked())
					{
						iSelectType="13";
					}
					else if(radiobutcardtype14.isChecked())
					{
						iSelectType="14";
					}
					else if(radiobutcardtype15.isChecked())
					{
						iSelectType="15";
					}
					else if(radiobutcardtype16.isChecked())
					{
						iSelectType="16";
					}
					else if(radiobutcardtype17.isChecked())
					{
						iSelectType="1100";
					}
					else if(radiobutcardtype18.isChecked())
					{
						iSelectType="1000";
					}
					else if(radiobutcardtype19.isChecked())
					{
						iSelectType="1003";
					}
					else if(radiobutcardtype20.isChecked())
					{
						iSelectType="1004";
					}
					
					// The trailing "END" gives the split in onCreate a second part, which onCreate
					// requires before it reads the code.
					String slog="";
					slog+=iSelectType;
					slog+="==##";
					slog+="END";
					try {
						boolean bSuc = StringBufferDemo(slog);
						if(bSuc)
						{
							Toast makeText = Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT);
							makeText.show();			
						}
						else
						{
							Toast makeText = Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_SHORT);
							makeText.show();
						}
					} catch (IOException e) {
						Toast makeText = Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_SHORT);
						makeText.show();
					}			
				}
            });
	
		
        returnbutlog = (Button)findViewById(R.color._902C2628);
        returnbutlog.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {		
			}
        });
		
		// Closes this screen without saving anything.
		butclose = (Button)findViewById(R.color._91D5FF);
		butclose.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {	
				IDCardCfg.this.finish();
			}
        });
	}
	

	/**
	 * Replaces the config file with slog encoded as UTF-8. It returns true once the write finishes
	 * and false when there is no SD path; IO errors pass up to the caller.
	 */
	public boolean StringBufferDemo(String slog) throws IOException{   
		 Common sd = new Common();
		 boolean bSuc =false;
		  String sSDPath = sd.getSDPath();
		  if (sSDPath.equals("") || sSDPath == null)   
	        {
	        	return bSuc;
	        }
		  sSDPath+="/AndroidWT";
		 StringBuffer sb = new StringBuffer();   	
	     //根据给定的条件，创建一个新的File实例     
	     File destDir = new File(sSDPath);   
	     if (!destDir.exists()) { //判断文件目录是否存在     
	    	 destDir.mkdirs();   
	     }   
	     // The old file is deleted and recreated before the stream opens in append mode, so the
	     // file ends up holding only this write.
	     File myCaptureFile = new File(sSDPath+"/idcard.cfg"); //创建文件
	     if (myCaptureFile.exists()) {
	    	 myCaptureFile.delete();
	     }
	   	myCaptureFile.createNewFile(); //创建.cfg文件   
	   	// Append mode adds nothing here, because the file was just recreated empty.
	   	FileOutputStream mFos = new FileOutputStream(myCaptureFile,true); //文件输出，写数据进cfg文件     
	     for (int i = 0; i < 1; i++) { 
 			sb.append(slog);   
 	    	mFos.write(sb.toString().getBytes("utf-8"));     
	     }   
        mFos.close();//关闭文件输出流   
        bSuc = true;
        return bSuc;   
	} 
	
	/**
	 * Parses a decimal string and returns 0 for null, empty or unparsable input. For example "abc"
	 * gives 0, so damaged contents select no button.
	 */
	public int String2Int(String sStringNum)
	{
		int iTemp=0;
		if(sStringNum==null||sStringNum.equals(""))
		{
			return iTemp;
		}
		try 
		{
			iTemp = Integer.parseInt(sStringNum);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return iTemp;
	}
	
	/**
	 * Returns the whole config file with line breaks dropped. It returns an empty string when no
	 * SD path is available or the file does not exist.
	 */
	@SuppressWarnings("resource")
	public String readtxt() throws IOException{
		String result = "";
		  Common sd = new Common();
		  String sSDPath = sd.getSDPath();	  
		  if (sSDPath.equals("") || sSDPath == null)   
	        {
	        	return "";
	        }
		  sSDPath+="/AndroidWT/idcard.cfg";
		  File f = new File(sSDPath);
		if(!f.exists()){
			return result;
		}		
		FileReader fr =new FileReader(sSDPath); //创建文件读取流对象
        BufferedReader br = new BufferedReader(fr);
        String Line = br.readLine();
        while( Line != null){
                // Lines are joined without separators; StringBufferDemo writes no newline, so the
                // stored text is a single line.
                result += Line;
                Line = br.readLine();
        }
        br.close();
        fr.close();		
	   return result;
		
	}
	
	/**
	 * Finishing whenever the activity stops means it is never resumed later; the next launch runs
	 * onCreate again and rereads the file.
	 */
	@Override
	protected void onStop() {
        super.onStop();      
        finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation 
		       == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation 
		       == Configuration.ORIENTATION_PORTRAIT) {
		}
	}
	
}
