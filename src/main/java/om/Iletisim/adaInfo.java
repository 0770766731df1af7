/*
 * Builds the contact tab and sends its contact form to a web service. onCreateView inflates the
 * layout and wires its buttons: back to the first tab, a static page, a map screen, and four links
 * that open web with a numeric "link" extra once a connectivity check passes. mailDialog shows a
 * form, checks its fields, then posts them from a worker thread through call_Http and getResult.
 * The worker and a main-thread Handler pass the outcome through the shared nameValuePairs and
 * UPDATE_BOOL fields, and the Handler only reads the flag after the worker has finished with it.
 */
package om.Iletisim;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.TabsViewPagerFragmentActivity;
import com.belsalix.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import om.commonClass.AlertDialogManager;
import om.commonClass.ConnectionDetector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class adaInfo extends Fragment{
	
	public FragmentActivity fa;
	private LinearLayout ll;
	TextView baslik,linkadafm,linkadatv;
	Button button_geri,face,twitter,picosoft;
	protected ConnectionDetector cd;
	protected boolean isInternetPresent;
	AlertDialogManager alert = new AlertDialogManager();
	int numberRoutePoints;
	String TAG = "GPStest";
	private Button button1;
	private Button button3;
	private Dialog mailDialog;
	private EditText et_name,et_tel,et_mail,et_not;
	private Button btn_cancel;
	/**
	 * Base address of the service; call_Http appends "/send_mail.php" to it.
	 */
	private String Url_s = "http://webservice.example/webservices/app";
	/**
	 * Form body for the POST, filled by the worker thread and read by call_Http, which is the only
	 * thing that sends it.
	 */
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	/**
	 * Outcome flag, written by the worker thread and read by the Handler: it is "YES" only when
	 * the reply text contained YES, and null otherwise.
	 */
	public String UPDATE_BOOL;
	protected ProgressDialog pd;
	private Button btn_ok;
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Cached activity, used as the context for the dialogs, intents and connectivity checks in
		// the listeners below.
		fa=super.getActivity();
		// attachToRoot is false because the fragment returns this view and the framework attaches
		// it to the container.
		ll = (LinearLayout) inflater.inflate(R.layout.info, container, false);
		
		button_geri=(Button)ll.findViewById(R.id.btn_geri);
		button_geri.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TabsViewPagerFragmentActivity.mTabHost.setCurrentTab(0);
			}
		});
		picosoft=(Button)ll.findViewById(R.id.btn_pico);
		picosoft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(fa.getBaseContext(),om.Iletisim.picosoft.class);
				startActivity(intent);
			}
		});
		baslik=(TextView)ll.findViewById(R.id.txt_tab);
		baslik.setText("İLETİŞİM");
		
		
		linkadafm = (TextView)ll.findViewById(R.id.linkAdafm);
		linkadafm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked again on each tap, so the state at the moment of the
				// click decides between the alert and opening the page.
				cd=new ConnectionDetector(fa.getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if(!isInternetPresent){
					alert.showAlertDialog(fa,"Internet Bağlantı Hatası", "Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", false);
				}else{
					Intent intent = new Intent(fa.getBaseContext(), web.class);
					// web maps "link" as 1 Facebook, 2 Twitter, 3 belsaLix, 4 adaFm. These numbers
					// must stay in step with web.onCreate.
					intent.putExtra("link", 4);
					startActivity(intent);
				}
			}
		});
		
		linkadatv = (TextView)ll.findViewById(R.id.linkBelsalix);
		linkadatv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cd=new ConnectionDetector(fa.getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if(!isInternetPresent){
					alert.showAlertDialog(fa,"Internet Bağlantı Hatası", "Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", false);
				}else{
					Intent intent = new Intent(fa.getBaseContext(), web.class);
					intent.putExtra("link", 3);
					startActivity(intent);
				}
			}
		});
		
		
		face=(Button)ll.findViewById(R.id.btn_face);
		face.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cd=new ConnectionDetector(fa.getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if(!isInternetPresent){
					alert.showAlertDialog(fa,"Internet Bağlantı Hatası", "Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", false);
				}else{
					Intent intent = new Intent(fa.getBaseContext(), web.class);
					intent.putExtra("link", 1);
					startActivity(intent);
				}
			}
		});
		twitter=(Button)ll.findViewById(R.id.btn_twitter);
		twitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				cd=new ConnectionDetector(fa.getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if(!isInternetPresent){
					alert.showAlertDialog(fa,"Internet Bağlantı Hatası", "Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", false);
				}else{
					Intent intent = new Intent(fa.getBaseContext(), web.class);
					intent.putExtra("link", 2);
					startActivity(intent);
				}
			}
		});
		
		button1 = (Button)ll.findViewById(R.id.button1);
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				
				mailDialog();
			}
		});
		button3 = (Button)ll.findViewById(R.id.button3);
		button3.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				// An implicit intent with a custom action, so whichever activity declares this
				// action in the manifest handles it.
				Intent in = new Intent("android.intent.action.adaHarita");
				startActivity(in);
			}
		});
		
		return ll;
	}
	
	/**
	 * A new dialog is built on every call; the EditText fields are bound after the listeners are
	 * set, which works because they are read only when OK is clicked.
	 */
	private void mailDialog() {
		mailDialog = new Dialog(fa);
		mailDialog.getWindow().getAttributes().windowAnimations=R.style.Animations_SmileWindow;
		// requestWindowFeature has to come before setContentView, or Android throws at runtime.
		mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mailDialog.setContentView(R.layout.iletisim_form);
		// With both cancel paths off, only the Cancel button or a successful send closes the form.
		mailDialog.setCancelable(false);
		mailDialog.setCanceledOnTouchOutside(false);
		btn_cancel = (Button)mailDialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mailDialog.dismiss();
			}
		});
		
		btn_ok = (Button)mailDialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				cd=new ConnectionDetector(fa.getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if(!isInternetPresent){
					alert.showAlertDialog(fa,"Internet Bağlantı Hatası", " Lütfen bağlantı ayarlarınızı kontrol edip yeniden deneyiniz...", false);
				}else{
					// The progress dialog opens before validation, so the failure branch below has
					// to dismiss it again.
					pd = ProgressDialog.show(fa, "Hazırlanıyor..", "Lütfen bekleyiniz...", true, true);
					final String name = et_name.getText().toString();
					final String tel = et_tel.getText().toString();
					final String mail = et_mail.getText().toString();
					final String not = et_not.getText().toString();
					
					// The phone must be exactly 11 characters and the e-mail only has to contain
					// an '@' and a '.' somewhere: "05321234567" passes, while "5321234567" (10
					// characters) fails.
					if(name.isEmpty() || !mail.contains("@") || !mail.contains(".") || tel.length() != 11 || not.isEmpty())
					{
						if(pd != null)pd.dismiss();
						alert.showAlertDialog(fa,"HATA OLUŞTU!", "Lütfen tüm alanları doldurunuz...", false);
					}
					else
					{
						
						// Created inside a click handler, so it binds to the main looper and
						// handleMessage can safely touch the dialogs.
						final Handler handler = new Handler(){
							public void handleMessage(Message msg) {
								if(UPDATE_BOOL == "YES") {
									if(pd != null)pd.dismiss();
									alert.showAlertDialog(fa,"E-POSTA GÖNDERİMİ", "E-postanız başarı ile gönderildi...", true);
									mailDialog.dismiss();
								} else {
									if(pd != null)pd.dismiss();
									alert.showAlertDialog(fa,"HATA OLUŞTU!", "Gönderilemedi...", false);
								}
							}
						};
						// The request runs on its own thread because Android blocks network calls
						// on the main thread.
						new Thread(){
							private String str;
							public void run() {
								try {
									// start each send from a clean state
									UPDATE_BOOL = null;
									nameValuePairs.clear();
									nameValuePairs.add(new BasicNameValuePair("name",name));
									nameValuePairs.add(new BasicNameValuePair("phone",tel));
									nameValuePairs.add(new BasicNameValuePair("email",mail));
									nameValuePairs.add(new BasicNameValuePair("message",not)); 
		                            InputStream is1 = call_Http();
		                            str = getResult(is1);
		                            // Any reply that contains YES counts as success: "YES\n" sets
		                            // the flag, while a null or other reply leaves it null, which
		                            // leads to the failure alert.
		                            if(str != null && str.contains("YES"))
									{
										UPDATE_BOOL = "YES";
									}
								}catch (Exception e) {}
								 // Sent even after an exception, so the progress dialog is always
								 // dismissed and one of the two alerts is shown.
								 handler.sendEmptyMessage(0);
							}
						}.start();
					}
				}
			}
		});
		
		et_name = (EditText)mailDialog.findViewById(R.id.et_name);
		et_mail = (EditText)mailDialog.findViewById(R.id.et_mail);
		et_not = (EditText)mailDialog.findViewById(R.id.et_not);
		et_tel = (EditText)mailDialog.findViewById(R.id.et_tel);
		
		mailDialog.show();
	}
	
	
	
	/**
	 * Posts the form fields URL-encoded as UTF-8 and returns the response body stream, or null if
	 * anything throws; the caller has to close the stream, and getResult does that.
	 */
	private InputStream call_Http(){
		InputStream is = null;
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Url_s+"/send_mail.php");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response =httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is=entity.getContent();
       }catch(Exception e)
       {
       }
        return is;
	}
	
	/**
	 * Joins the whole body line by line with a newline after each line, e.g. a body "YES" gives
	 * "YES\n"; it returns null if reading throws.
	 */
	private String getResult(InputStream is1){
        String result = null;
        try
        {
            BufferedReader bufr = new BufferedReader(new InputStreamReader(is1,"utf-8"),8);
            StringBuilder sb = new StringBuilder();
            // The first line is read outside the loop, so an empty body yields the text "null\n"
            // because null is concatenated into the string.
            sb.append(bufr.readLine()+"\n");
            String line = null;
            while((line=bufr.readLine())!=null)
            {
            	sb.append(line+"\n");
            }
            result = sb.toString();
          
       }catch(Exception e)
       {
       }finally
       {
            // closed after a failed read too, which releases the connection
            try { if(is1 != null) is1.close(); } catch(Exception e) {}
       }

        return result;
      }

}
