/*
 * Builds JSON-style request parameters per session and sends them to the configured server, and
 * downloads files over plain URL connections. Callers first call initArrayParams for a session id,
 * then addParams or addParamsEntity, then a send method, which reads that session's list from the
 * shared static dctParams map. Parameters are serialized once per send: getStringParams wraps
 * getEncryptStringParams, which appends packageName and langCode to the stored list and writes the
 * JSON text. The request methods catch their own failures and return whatever response text was
 * read, which is often empty.
 */
package com.belraria.videodownloader.utils;

import com.belraria.videodownloader.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class HttpHelper {

    public static String getServerUploadPath() {
        return getPerfixUrl();
    }

    /**
     * Every endpoint URL is formed by plain concatenation onto this base, so the stored server URL
     * must end with "/", as the fallback passed to SpUtils does.
     */
    public static String getPerfixUrl() {
        return SpUtils.getServerUrl("http://203.0.113.10:8087/");
    }

    /**
     * Holds one parameter list per session id; initArrayParams clears an existing list in place
     * rather than replacing it.
     */
    public static HashMap<String,ArrayList<NameValuePair>> dctParams = new HashMap<>();

    // 保存上传发送命令的字段
    public static class NameValuePair{
        public String name;
        public Object value;
        public NameValuePair(String name,Object value){
            this.name = name;
            this.value = value;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public Object getValue() {
            return value;
        }
        public void setValue(Object value) {
            this.value = value;
        }
    }

    /**
     * Produces the form body, for example {"a":1} becomes params=%7B%22a%22%3A1%7D.
     */
    public static String getStringParams(String szSessionId) throws IOException {
        return "params="+URLEncoder.encode(getEncryptStringParams(szSessionId), "utf-8");
    }

    /**
     * Must run before addParams, addParamsEntity or a send for that id, otherwise dctParams.get
     * returns null and those calls throw NullPointerException.
     */
    public static void initArrayParams(String szSessionId){
        if (dctParams.containsKey(szSessionId)){
            dctParams.get(szSessionId).clear();
        }else{
            dctParams.put(szSessionId,new ArrayList<NameValuePair>());
        }
    }

    // 目前原样返回数据
    public static String encrypt(String szData) {

        return szData;
    }

    /**
     * Appends packageName and langCode to the stored list itself, so serializing twice without
     * re-initializing writes those keys twice.
     */
    public static String getEncryptStringParams(String szSessionId) {
        StringBuffer buffer = new StringBuffer();

        ArrayList<NameValuePair> params = dctParams.get(szSessionId);
        for (NameValuePair element : params) {
            if (element.getName().equals("uid")){
                break;
            }
        }
        params.add(new NameValuePair("packageName", MyApplication.getContext().getPackageName()));
        params.add(new NameValuePair("langCode",Utility.getNativeLangCode()));
        buffer.append("{");
        for (NameValuePair element : params) {
            // Only Integer, Float, Double and String values are written; null, Boolean, Long and
            // any other type are skipped without notice. Locale.US keeps the decimal separator a
            // dot.
            if (element.value instanceof Integer){
                buffer.append(String.format(Locale.US, "\"%s\":%d,",element.name,element.value));
            }else if (element.value instanceof Float || element.value instanceof Double) {
                // %f always prints six decimals, so 2.5 is sent as 2.500000.
                buffer.append(String.format(Locale.US, "\"%s\":%f,",element.name,element.value));
            }else if (element.value instanceof String){
                // Backslashes are escaped first so the backslashes added for quotes are not
                // doubled; a"b becomes a\"b, and a newline becomes the literal marker {{#}}.
                buffer.append(String.format("\"%s\":\"%s\",",element.name,Utility.getSafeString(element.value).replace("\\","\\\\").replace("\"","\\\"").replace("\n","{{#}}")));
            }
        }
        // A length of 1 means only "{" was written, i.e. no pair had a supported value type.
        if (buffer.length()==1){
            return "";
        }
        // 删除最后一个,号
        buffer.deleteCharAt(buffer.length()-1);
        buffer.append("}");

        return encrypt(buffer.toString());
    }

    public static String getUploadCrashURL() {
        return getPerfixUrl()+"Upload_Crash.aspx";
    }

    public static String getUploadURL(){
        return getPerfixUrl()+"Upload_Files.aspx";
    }

    /**
     * Returns true only after every byte was copied; any exception yields false and can leave a
     * partly written file at filePath.
     */
    public static boolean downloadFileFromServer(String urlString,String filePath) {
        URL url = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            url = new URL(urlString);
            in = url.openConnection().getInputStream();
            File file = new File(filePath);
            out = new FileOutputStream(file);
            int nread = -1;
            byte[] buf = new byte[4096];
            while ((nread = in.read(buf)) != -1) {
                out.write(buf, 0, nread);
            }
            out.flush();
            out.close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;

    }
    public static String sendPostRequest(String szSessionId,String params) throws IOException {
        // Uses a 10000 ms connect timeout; here params is the path appended to the server base
        // URL.
        return sendPostRequest(szSessionId,params,10000);
    }

    public static String GetUrl(String strPath){
        return getPerfixUrl()+strPath;
    }

    /**
     * Puts Action first in the list, so it is the first key in the serialized JSON.
     */
    public static void initArrayParams(String szSessionId,String szActionName){
        if (dctParams.containsKey(szSessionId)){
            dctParams.get(szSessionId).clear();
        }else{
            dctParams.put(szSessionId,new ArrayList<NameValuePair>());
        }
        addParams(szSessionId,"Action",szActionName);
    }
    public static void addParams(String szSessionId,String key,Object value){
        dctParams.get(szSessionId).add(new NameValuePair(key,value));
    }
    /**
     * Uses getFields, so only public fields, inherited ones included, are added; values whose type
     * the serializer does not handle are later dropped.
     */
    public static <T> void addParamsEntity(String szSessionId,T entity){
        ArrayList<NameValuePair> dct = dctParams.get(szSessionId);
        Field[] fields = entity.getClass().getFields();
        for (Field field :fields){
            try {
                Object value = field.get(entity);
                dct.add(new NameValuePair(field.getName(),value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The timeout covers connecting only, not reading. Lines are joined without line breaks, and a
     * status of 300 or more or any I/O failure is caught, giving the text read so far, usually "".
     */
    public static String sendGetRequestFullURL(String path, String encode,int iTimeOut)  throws IOException{
        URL url= new URL(path);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();// 连接
        httpConn.setDoOutput(true);// 比Post加的
        httpConn.setConnectTimeout(iTimeOut);// 设置超时
        httpConn.setRequestMethod("GET");// 请求方法
        httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
        StringBuffer buffer = new StringBuffer();
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            httpConn.connect();// 连接会话

            // 服务器响应
            if (httpConn.getResponseCode()>=300){
                throw new Exception("cannot connection server");
            }
            // 获取返回内容
            in = httpConn.getInputStream();
            reader = new InputStreamReader(in, encode);
            br = new BufferedReader(reader);
            String line = "";
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {

            if (br != null) {
                br.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (in != null) {
                in.close();
            }
        }
        return buffer.toString();

    }
    /**
     * Sends the session's parameters as the body to base URL plus szPath. The response is decoded
     * with the platform default charset, and errors are swallowed the same way as in the GET
     * request.
     */
    public static String sendPostRequest(String szSessionId,String szPath, int iTimeOut)  throws IOException{
        String szFullUrl = GetUrl(szPath);
        URL url = new URL(szFullUrl);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();// 连接
        httpConn.setDoOutput(true);// 比Post加的
        httpConn.setConnectTimeout(iTimeOut);// 设置超时
        httpConn.setRequestMethod("POST");// 请求方法
        httpConn.setRequestProperty("Accept-Charset", "utf-8");// 设置编码
        httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
        StringBuffer buffer = new StringBuffer();
        OutputStreamWriter writer = null;
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        OutputStream os = null;
        try {
            httpConn.connect();// 连接会话

            os = httpConn.getOutputStream();// 产生一个OutputStream
            writer = new OutputStreamWriter(os,"utf-8");

            // The session's parameters are serialized here, which also appends packageName and
            // langCode to its list.
            writer.write(getStringParams(szSessionId));

            writer.flush();

            // 服务器响应
            if (httpConn.getResponseCode()>=300){
                throw new Exception("cannot connection server");
            }

            // 获取返回内容
            in = httpConn.getInputStream();
            reader = new InputStreamReader(in);
            br = new BufferedReader(reader);
            String line = "";
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (writer != null) {
                writer.close();
            }
            if (os != null) {
                os.close();
            }
            if (br != null) {
                br.close();
            }
            if (reader != null) {
                reader.close();
            }

            if (in != null) {
                in.close();
            }
        }
        return buffer.toString();
    }
}
