/*
 * Uploads one crash zip archive as a multipart/form-data body and updates local state from the
 * reply. The caller sets the archive path and the form-field JSON before call(), which sends
 * through NetProxy only when a network is up and the wifi-only setting does not rule out the
 * current mobile link. onInterruptHandle receives the connection's output stream and writes the
 * field parts, then the file part and the closing boundary, using the boundary the constructor
 * puts in the Content-Type header. onResponseHandle deletes the archive on status 200, marks its
 * upload status and notifies the callback.
 */
package com.netease.androidcrashhandler.net;

import android.text.TextUtils;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.config.ConfigCore;
import com.netease.androidcrashhandler.util.CUtil;
import com.netease.androidcrashhandler.util.LogUtils;
import com.netease.androidcrashhandler.wifi4g.WifiCore;
import com.netease.androidcrashhandler.zip.ZipProxy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zip包请求
 */
public class NetZipRequest extends NetRequest{

	public final static String CHARSET = "utf-8"; //设置编码
	/**
	 * PREFIX before the boundary string opens each part and PREFIX on both sides closes the body,
	 * as multipart requires; LINE_END is the CRLF the format uses.
	 */
	public String PREFIX = "--", LINE_END = "\r\n", CONTENT_TYPE = "multipart/form-data";  //内容类型
	/**
	 * Path of the archive; it is also the form filename, the file deleted on success, the key for
	 * the status change and the string passed to the callback.
	 */
	public String mZipFileName = null;
	/**
	 * Form fields sent as text parts; handleParams adds zip_md5 and transid to this same object in
	 * place.
	 */
	public JSONObject mCfgFileContent = null;

	public NetZipRequest(){
		//添加Header
		HashMap<String, Object> headerMap = new HashMap<String, Object>();
		headerMap.put("Content-Type", 
				CONTENT_TYPE +"; boundary=" + "--------------------------THISISFORMBOUNDARY"); 
		setmHeaderMap(headerMap);
	}

	@Override
	public Integer call() {
		LogUtils.i("trace", "NetZipRequest" + " [call]");
		// Skips sending when offline, or when wifi-only is set and the device is on mobile data;
		// then nothing is deleted, marked or reported.
		if(WifiCore.getInstance().isConnectNet() && !(ConfigCore.getInstance().ismWifiOnly() && WifiCore.getInstance().isConnectedMobile())){
			NetProxy.getInstance().sendRequest(this);
		}else{
			LogUtils.i("trace", "NetZipRequest" + " [call] 无需发起请求");
		}

		return 1;
	}

	@Override
	public void onInterruptHandle(String requestUrl, Object object) {
		LogUtils.i("trace", "NetZipRequest" + " [onInterruptHandle]");
		// The object must be an OutputStream or the cast fails. Fields go first because
		// handleFiles writes the closing boundary. Both return values are ignored, so the file
		// part is still written when the fields are rejected.
		DataOutputStream dos = new DataOutputStream((OutputStream)object);

		//传入参数
		handleParams(dos);

		//日志文件压缩包
		handleFiles(dos);

	}

	@Override
	public void onResponseHandle(NetResponse netResponse) {
		LogUtils.i("trace", "NetZipRequest" + " [onResponseHandle] mZipFileName = " + mZipFileName);

		// A null response is only logged: the archive keeps its upload status and the callback is
		// not called.
		if(netResponse == null){
			LogUtils.i("trace", "NetZipRequest" + " [onResponseHandle] mZipFileName = " + mZipFileName + ", 上传失败");
			return;
		}

		int code = netResponse.getmStatusCode();
		LogUtils.i("trace", "NetZipRequest" + " [onResponseHandle] mZipFileName = " + mZipFileName + ", 上传成功 code="+code);

		if(code == 200){
			//已上传，删除zip包
			File file = new File(mZipFileName);
			if(file.exists()){
				LogUtils.i("trace", "NetZipRequest" + " [onResponseHandle] 已上传成功，本地删除zip包=" + mZipFileName);
				file.delete();
			}
		}

		// The status change and callback happen for every non-null response whatever the code;
		// only 200 also deletes the archive.
		LogUtils.i("trace", "NetZipRequest" + " [onResponseHandle] 修改zip包上传状态");

		//修改zip包上传状态
		ZipProxy.getInstance().changeZipUploadStatus(this.mZipFileName);

		NetCallbackImpl netCallback = getmNetCallbackImpl();

		if(netCallback != null){
			netCallback.onNetCallback(code, mZipFileName);
		}

		// The body is read only to log it; its content changes nothing.
		if(200 == code){
			InputStream inputStream = netResponse.getmInputStream();

			if(null != inputStream){
				try {
					InputStreamReader isr = new InputStreamReader(inputStream, CHARSET);
					BufferedReader br = new BufferedReader(isr);

					String readLine = null;

					StringBuilder sbResult = new StringBuilder();
					while((readLine = br.readLine()) != null){
						sbResult.append(readLine);
					}

					LogUtils.i("trace", "NetZipRequest" + " [onResponseHandle] 请求内容="+sbResult.toString());

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				LogUtils.i("trace", "NetZipRequest" + " [onResponseHandle] response InputStream is null");
			}
		}

	}

	/**
	 * 处理文件
	 */
	private boolean handleFiles(DataOutputStream dos) {
		LogUtils.i("trace", "NetZipRequest" + " [handleFiles]");
		//免其他原因为空
		if(TextUtils.isEmpty(mZipFileName)){
			// An empty path or a missing file writes no file part and therefore no closing
			// boundary either.
			return false;
		}

		LogUtils.i("trace", "NetZipRequest" + " [handleFiles] mZipFileName=" + mZipFileName);
		File mZipFile = new File(mZipFileName); 
		if(!mZipFile.exists()){
			return false;
		}

		// The part header gives the full stored path as filename, and the blank line after
		// Content-Type ends the headers so the raw archive bytes follow directly.
		StringBuilder filesSB = new StringBuilder();
		//头部
		filesSB.append(PREFIX);
		filesSB.append("--------------------------THISISFORMBOUNDARY");//标识请求边界符
		filesSB.append(LINE_END);
		//对参数描述
		filesSB.append("Content-Disposition: form-data; " +
				"name=\"" + "zipfile" + "\"; filename=\"" +
				mZipFileName + "\"" + LINE_END);
		//对文件描述
		filesSB.append("Content-Type:" + "application/octet-stream" + LINE_END);

		filesSB.append(LINE_END);

		LogUtils.i("trace", "NetZipRequest" + " [handleFiles] filesSB=" + filesSB.toString());

		try {
			//写到流中
			dos.write(filesSB.toString().getBytes(CHARSET));
			//写文件内容
			InputStream inputStream = new FileInputStream(mZipFile);
			byte[] buffer = new byte[1024];
			//循环遍历写到字节输出流
			int len = 0;  
			// Copies the archive in chunks of up to 1024 bytes until read returns -1.
			while ((len = inputStream.read(buffer)) != -1) {  
				dos.write(buffer, 0, len);  
			} 
			//关闭流操作
			inputStream.close();
			//写请求结尾的数据
			dos.writeBytes(LINE_END);
			// PREFIX, boundary, PREFIX marks the end of the whole body.
			byte[] end_data = (PREFIX+"--------------------------THISISFORMBOUNDARY"+PREFIX+ LINE_END).getBytes();  
			dos.write(end_data);  
			dos.flush();
		}catch (Throwable t) {
			try {
				// Rethrowing and catching only Exception turns every exception into a false result
				// while an Error still escapes the method.
				throw t;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	/**
	 * 处理请求参数
	 */
	private boolean handleParams(DataOutputStream dos){
		//免其他参数为空
		if(this.mCfgFileContent == null || this.mCfgFileContent.length() <= 0){
			// With no fields nothing is written and neither zip_md5 nor transid is added.
			LogUtils.i("trace", "NetZipRequest" + " [handleParams] param error");
			return false;
		}

		//对zip包进行md5处理
		setZipFileMd5ToParams();

		StringBuilder paramsSB = new StringBuilder();

		//若没有transid，则添加transid到参数中
		if(!this.mCfgFileContent.has("transid")){
			try {
				// Any exception while fetching transid is logged and the fields are still sent
				// without it.
				this.mCfgFileContent.put("transid", NTCrashHunterKit.sharedKit().getmCurrentParamsInfo().getmParamsJson().optString("transid"));
			} catch (Exception e) {
				LogUtils.i("trace", "NetZipRequest" + " [handleParams] Exception="+e.toString());
			}
		}
		
		try {
			if(this.mCfgFileContent != null && this.mCfgFileContent.length() > 0){
				Iterator<String> it = this.mCfgFileContent.keys();

				while(it.hasNext()){
					String key=it.next();
					String value=this.mCfgFileContent.getString(key);
					// crash_time is sent as milliseconds elapsed since the crash; e.g. stored 1000
					// with the clock at 61000 sends 60000. The JSON itself keeps the stored value.
					if("crash_time".equals(key)){//处理crashtime为现在时间-crashtime
						// A non-numeric crash_time throws, the catch below returns false, and
						// since parts are only buffered so far, no field is written at all.
						long nCrashtime = Long.parseLong(value);
						long nCurrenttime = System.currentTimeMillis();
						long nTimeRet = nCurrenttime - nCrashtime;
						value = nTimeRet + "";
						LogUtils.i("trace", "NetZipRequest" + " [handleParams] crashTime=" + nCrashtime + ", time=" + nTimeRet);
					}
					//对参数描述
					paramsSB.append(PREFIX);
					paramsSB.append("--------------------------THISISFORMBOUNDARY");//标识请求边界符
					paramsSB.append(LINE_END);
					// Each field becomes a delimiter line, a Content-Disposition line naming the
					// key, a blank line, the value and a CRLF.
					paramsSB.append("Content-Disposition: form-data; " +
							"name=\"" + key + "\"");
					paramsSB.append(LINE_END + LINE_END);
					paramsSB.append(value);
					paramsSB.append(LINE_END);

					LogUtils.i("trace", key + " = " + value);
				}
			}

			LogUtils.i("trace", "paramsSB=" + paramsSB.toString());
			// All field parts are written in one call after the loop has finished.
			dos.write(paramsSB.toString().getBytes(CHARSET));  
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public JSONObject getCfgFileContent() {
		return mCfgFileContent;
	}

	public void setCfgFileContent(JSONObject mCfgJSON) {
		this.mCfgFileContent = mCfgJSON;
	}

	public String getmZipFileName() {
		return mZipFileName;
	}

	public void setmZipFileName(String mZipFileName) {
		this.mZipFileName = mZipFileName;
	}

	/**
	 * Adds the archive's MD5 as zip_md5; it changes nothing when the path or fields are empty, the
	 * file is missing or the digest comes back empty.
	 */
	private void setZipFileMd5ToParams(){
		LogUtils.i("trace", "NetZipRequest" + " [setZipFileMd5ToParams] start");

		//判断文件名，若文件名为空，则return
		if(TextUtils.isEmpty(this.mZipFileName)){
			LogUtils.i("trace", "NetZipRequest" + " [setZipFileMd5ToParams] mZipFileName error");
			return;
		}

		if(this.mCfgFileContent == null || this.mCfgFileContent.length() <= 0){
			LogUtils.i("trace", "NetZipRequest" + " [setZipFileMd5ToParams] mCfgFileContent error");
			return;
		}

		File zipFile = new File(this.mZipFileName);
		String zipFileMd5 = null;
		if(zipFile.exists()){
			zipFileMd5 = CUtil.getFileMD5(zipFile);
		}

		LogUtils.i("trace", "NetZipRequest" + " [setZipFileMd5ToParams] zipFileMd5 = " + zipFileMd5);

		if(!TextUtils.isEmpty(zipFileMd5)){
			try {
				this.mCfgFileContent.put("zip_md5", zipFileMd5);
			} catch (JSONException e) {
				LogUtils.i("trace", "NetZipRequest" + " [setZipFileMd5ToParams] JSONException = " + e.toString());
				e.printStackTrace();
			}
		}
	}
}
