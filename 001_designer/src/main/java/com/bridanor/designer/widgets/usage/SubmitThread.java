/*
 * Performs the network side of activation on a background thread for a SubmitDialog. It sends the
 * code to a server. If the reply is binary, it saves the reply as a jar, loads a class from it,
 * calls a static method, and sends that method's result back together with the code. Any failure
 * is recorded as one error message. When no error occurred, createInstance builds a 1024-byte
 * license record from the code and the returned string and writes it to the configuration
 * directory. Finally the thread calls the dialog back once.
 */
package com.bridanor.designer.widgets.usage;

import com.bridanor.designer.utilities.MiscUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 提交注册码的线程。
 * 
 * 从SubmitDialog，提交注册码并下载授权。
 * 
 */
public class SubmitThread extends Thread {

	/**
	 * May be null; every callback checks it first.
	 */
	private SubmitDialog owner;
	private String code;
	/**
	 * Null means no failure so far; whatever value it holds at the end decides between submitError
	 * and submitDone.
	 */
	private String lastErrorMsg;

	public SubmitThread(SubmitDialog owner, String code) {
		setName(MiscUtility.calcSec("Lj}rvk?Kwmz~{"));
		// Daemon, so a pending network wait does not keep the JVM from exiting.
		setDaemon(true);

		this.owner = owner;
		this.code = code;
		this.lastErrorMsg = null;
	}

	private void notifyStatus(String status) {
		if (owner != null) {
			owner.submitStatus(status);
		}
	}

	@Override
	public void run() {
		// The first request URL is the server base, the parameter name and the raw code appended
		// as typed.
		StringBuilder paramBuilder = new StringBuilder(
				MiscUtility.calcSec("wkko%00hhh1z~lfqkw1|pr0omp{j|kl0Sppt^q{Yzzs[zlvxqzm0~|kvi~kz0mznjzlk@pg1owo"));
		paramBuilder.append(MiscUtility.calcSec(" Lzmv~sQjr}zm\""));
		paramBuilder.append(code);

		// Stays empty unless the downloaded class returns a value; it is what createInstance
		// stores after the code.
		String strData = "";

		try {
			notifyStatus(MiscUtility.calcSec("\\pqqz|kvqx?Lzmizm111"));
			URL url = new URL(paramBuilder.toString());

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// A connect timeout of 0 means no timeout, so the connection attempt waits
			// indefinitely.
			conn.setConnectTimeout(0);
			conn.connect();
			notifyStatus(MiscUtility.calcSec("Lzmizm?|pqqz|kz{1"));

			String contentType = conn.getContentType();
			// The whole content type is compared, ignoring case; a value carrying parameters such
			// as a charset falls through to the last else branch.
			if ("application/octet-stream".equalsIgnoreCase(contentType)) {
				// The binary reply is streamed to a file under the library path, replacing any
				// earlier copy.
				File tmpFile = new File(MiscUtility.getLibPath() + MiscUtility.calcSec("0~{{pq1u~m"));
				FileOutputStream fos = new FileOutputStream(tmpFile);
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len = in.read(buffer);
				while (len != -1) {
					fos.write(buffer, 0, len);
					len = in.read(buffer);
				}
				fos.close();
				notifyStatus(MiscUtility.calcSec("^|kvi~kvqx?Lpykh~mz111"));
				String cls = MiscUtility.calcSec("|pr1z~lfqkw1{zlvxqzm1hv{xzkl1vqyp1VqypOmpgf");
				// The application's class loader is the parent, so the downloaded class can refer
				// to application classes.
				ClassLoader loader = new URLClassLoader(new URL[] { tmpFile.toURL() }, getClass().getClassLoader());
				Class<?> clazz = loader.loadClass(cls);
				if (clazz == null) {
					lastErrorMsg = MiscUtility.calcSec("\\~q?qpk?sp~{?{~k~?ypm?~|kvi~kvpq1");
				} else {
					Method method = clazz.getDeclaredMethod(MiscUtility.calcSec("{zoplz"));
					if (method == null) {
						lastErrorMsg = MiscUtility.calcSec("[phqsp~{z{?{~k~?vq|pmmz|k1");
					} else {
						// Invoked with no target and no arguments, so the method has to be static
						// and take no parameters.
						Object returnValue = method.invoke(null);

						strData = (returnValue == null ? "" : returnValue.toString());

						StringBuilder paramBuilder2 = new StringBuilder();
						paramBuilder2.append(MiscUtility
								.calcSec("wkko%00hhh1z~lfqkw1|pr0omp{j|kl0Sppt^q{Yzzs[zlvxqzm0~|kvi~kz0mzlopqlz@pg1owo"));
						paramBuilder2.append(MiscUtility.calcSec(" Lzmv~sQjr}zm\""));
						paramBuilder2.append(code);
						paramBuilder2.append(MiscUtility.calcSec("9Kptzq\""));
						// The second request carries the code plus the transformed result,
						// URL-encoded as UTF-8.
						paramBuilder2.append(
								URLEncoder.encode(MiscUtility.calcSecFix(returnValue.toString()), "UTF-8"));
						url = new URL(paramBuilder2.toString());

						HttpURLConnection conn2 = (HttpURLConnection) url.openConnection();
						conn2.connect();
						InputStream in2 = conn2.getInputStream();
						StringBuilder contentBuilder = new StringBuilder("\n");
						len = in2.read(buffer);
						while (len != -1) {
							contentBuilder.append(new String(buffer, 0, len));
							len = in2.read(buffer);
						}

						// The second reply's body, starting with a newline, is shown as progress
						// text rather than treated as an error.
						notifyStatus(contentBuilder.toString());
						conn2.disconnect();
					}
				}
			} else if ("text/html".equalsIgnoreCase(contentType)) {
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[1024];
				StringBuilder contentBuilder = new StringBuilder("\n");
				int len = in.read(buffer);
				while (len != -1) {
					contentBuilder.append(new String(buffer, 0, len));
					len = in.read(buffer);
				}
				// An HTML reply is read in full and becomes the error text shown to the user.
				lastErrorMsg = contentBuilder.toString();
			} else {
				lastErrorMsg = MiscUtility.calcSec("\u0015Vq|pmmz|k?mzlopqlz?mz|zviz{1");
			}
			conn.disconnect();
		} catch (MalformedURLException e) {
			// Each exception type maps to a fixed message; only the I/O branch appends the
			// exception's own text.
			lastErrorMsg = MiscUtility.calcSec("\u0015Y~vsz{?kp?|pqqz|k?kp?lzmizm1");
		} catch (IOException e) {
			lastErrorMsg = MiscUtility.calcSec("\u0015V0P?zmmpm%?") + e.getMessage();
		} catch (ClassNotFoundException e) {
			lastErrorMsg = MiscUtility.calcSec("\u0015Kwz?~|kvi~kvpq?o~|t~xz?vl?qpk?ypjq{1");
		} catch (SecurityException e) {
			lastErrorMsg = MiscUtility.calcSec("\u0015\\~q?qpk?~||zll?kwz?~|kvi~kvpq?o~|t~xz");
		} catch (NoSuchMethodException e) {
			lastErrorMsg = MiscUtility.calcSec("\u0015Kwz?~|kvi~kvpq?o~|t~xz?vl?qpk?|pmmz|k1");
		} catch (IllegalArgumentException e) {
			lastErrorMsg = MiscUtility.calcSec("\u0015Kwz?~|kvi~kvpq?o~|t~xz?vl?qpk?|pmmz|ksf?vqiptz{1");
		} catch (IllegalAccessException e) {
			lastErrorMsg = MiscUtility.calcSec("\u0015Kwz?~|kvi~kvpq?o~|t~xz?vl?qpk?~||zll~}sz1");
		} catch (InvocationTargetException e) {
			lastErrorMsg = MiscUtility.calcSec("\u0015Kwz?~|kvi~kvpq?o~|t~xz?vqiptz?y~vsz{1");
		}

		try {
			// Pausing three seconds keeps the last status readable before it is cleared with " ".
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		notifyStatus(" ");

		// 根据code和strData生成授权文件并写入配置目录
		if (lastErrorMsg == null) {
			// The file is written only when every step succeeded; a write failure sets an error,
			// so the user is never told the activation succeeded when the file was not written.
			byte[] pData = createInstance(code, strData);
			File tmpFile = new File(MiscUtility.getConfPath() + MiscUtility.calcSec("0vqlk~q|z"));
			try {
				FileOutputStream fos = new FileOutputStream(tmpFile);
				fos.write(pData);
				fos.close();
			} catch (Exception ex) {
				lastErrorMsg = MiscUtility.calcSec("\\~q?qpk?lkpmz?~|kvi~kvpq1");
			}
		}

		// Exactly one of submitError and submitDone is called, and it is chosen by lastErrorMsg.
		if (owner != null) {
			if (lastErrorMsg != null) {
				owner.submitError(lastErrorMsg);
			} else {
				owner.submitDone();
			}
		}
	}

	/**
	 * 生成授权文件内容，共1024字节，具体格式为<br>
	 * <br>
	 * 偏移0:固定标识（11字节）<br>
	 * 偏移11:随机数长度（16到63）<br>
	 * 偏移12:随机数<br>
	 * 随机数之后:code内容<br>
	 * code之后:strData长度（1字节）及strData内容<br>
	 * strData之后到偏移1008:随机数<br>
	 * 偏移1008:前1008字节的摘要<br>
	 * <br>
	 * code长度不为19或strData长度超过800时，返回全0的数据。<br>
	 * 
	 * @param code
	 *            注册码
	 * @param strData
	 *            唯一识别码
	 * @return 生成的文件
	 */
	private static byte[] createInstance(String code, String strData) {
		// The guard checks the untransformed lengths; a rejected input still yields a full
		// 1024-byte array, all of it zero.
		if (code.length() != 19 || strData.length() > 800) {
			return new byte[1024];
		}
		Random ran = new Random();
		byte[] data = new byte[1024];
		// The fixed marker bytes at offsets 0–10 are assigned in scattered order between other
		// steps; each offset is written once, so the order does not change the result.
		data[3] = 'Y';
		// nextInt(48) gives 0–47, so the length byte lies between 16 and 63.
		data[11] = (byte) (ran.nextInt(48) + 16);
		byte[] dRandB = new byte[data[11]];
		data[4] = 'N';
		ran.nextBytes(dRandB);
		for (int i = 0; i < dRandB.length; i++) {
			data[i + 12] = dRandB[i];
		}
		data[1] = 'A';

		byte[] dCode = MiscUtility.calcSecFix(code).getBytes();
		data[9] = 'F';
		data[8] = 'N';
		// Example: with 20 random bytes the code starts at offset 32; a 19-byte transformed code
		// then fills offsets 32–50, and indexData becomes 51.
		for (int i = 0; i < dCode.length; i++) {
			data[i + 12 + dRandB.length] = dCode[i];
		}
		data[0] = 'E';
		data[7] = 'L';
		int indexData = 12 + dCode.length + dRandB.length;
		data[indexData] = (byte) strData.length();
		byte[] dData = MiscUtility.calcSecFix(strData).getBytes();
		data[5] = 'T';
		data[10] = 'D';
		// Copies as many bytes as strData has characters, starting just after its length byte;
		// continuing the example, a 10-character strData fills offsets 52–61.
		for (int i = 0; i < strData.length(); i++) {
			data[i + indexData + 1] = dData[i];
		}
		data[6] = 'H';
		data[2] = 'S';
		int indexRand2 = indexData + 1 + strData.length();
		// Filler runs from the end of strData through offset 1008; in the example that is offsets
		// 62–1008.
		for (int i = indexRand2; i <= 1008; i++) {
			data[i] = (byte) ran.nextInt(256);
		}

		try {
			// The digest covers offsets 0–1007 and is copied in from offset 1008; if the algorithm
			// is unavailable, the exception is ignored and those bytes keep their earlier values.
			MessageDigest md = MessageDigest.getInstance(MiscUtility.calcSec("R[*"));
			md.update(data, 0, 1008);
			byte[] result = md.digest();
			for (int i = 0; i < result.length; i++) {
				data[i + 1008] = result[i];
			}
		} catch (NoSuchAlgorithmException e) {
		}
		return data;
	}
}
