/*
 * Static process-level services: command-line arguments stored by setArgs, text reports on the
 * exception held in lastException, calling public no-argument methods by reflection, reading
 * system properties, and running external commands. args starts null, so setArgs has to run before
 * argCount or argGet. executerCmd starts a process, hands its error and output streams to two
 * BCJ_VJFluxThread copiers writing stderr.txt and stdout.txt, waits for the process, then sleeps
 * one second.
 */
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Properties;

public class cbsystem
{
	/**
	 * Read by exceptionToString and exceptionToMessage, which return a fixed text while it is
	 * null.
	 */
	static Exception lastException;
	static String[] args;
	/**
	 * execMethod calls getClass on this object, so it throws NullPointerException while racine is
	 * still null.
	 */
	static Object racine = null;

	static void setArgs(String [] t) { args = t; }

	// copies a process stream into a file on its own thread
	static class BCJ_VJFluxThread extends Thread
	{
		InputStream f;
		String nom;
		FileOutputStream fic;

		/**
		 * The constructor starts the thread itself, so creating the object is enough to begin
		 * copying.
		 */
		BCJ_VJFluxThread(String nomPassed, InputStream fPassed)
		{
			nom = nomPassed;
			f = fPassed;
			start();
		}

		@Override
		public void run()
		{
			int c;

			try
			{
				//===========
				//file creation
				//===========
				fic = new FileOutputStream(nom);


				//===========
				//writing file
				//===========
				c = f.read();
				// Bytes are written as they come, so the file holds the exact output.
				while (c != -1)
				{
					fic.write(c);
					c = f.read();
				}

				//===========
				//end of stream
				//===========
				f.close();

				//===========
				//closing file
				//===========
				fic.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure while copying ends the whole JVM with status 1, not just this
				// thread.
				System.exit(1);
			}
		}
	}

	cbsystem() {}

	public static cbint argCount() { cbint r = new cbint(); r.val = args.length; return r; }

	public static cbstring argGet(cbint i)
	{
		cbstring r = new cbstring();

		// An index outside the arguments yields "" instead of throwing, for example -1 or 2 when
		// there are two arguments.
		if (cbboolean.get(cbboolean.or(
			cbint.cmplt(i, new cbint(0)),
			cbint.cmpge(i, argCount()))))
		{
			return new cbstring("");
		}
		r.val = args[i.val];
		return r;
	}

	public static void exit()
	{
		System.exit(0);
	}

	public static void throwex(cbstring msg) throws Exception
	{
		throw new Exception(msg.val);
	}

	public static cbstring exceptionToString()
	{
		cbstring res;
		if (lastException != null)
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			lastException.printStackTrace(pw);
			// After the stack trace it appends the Java version, OS name and OS version.
			Properties props = System.getProperties();
			pw.write("Java version : " + props.getProperty("java.version") + "\n");
			pw.write("OS name : " + props.getProperty("os.name") + "\n");
			pw.write("OS version : " + props.getProperty("os.version") + "\n");
			pw.flush();
			pw.close();
			res = new cbstring();
			res.val = sw.toString();
		}
		else
		{
			res = new cbstring();
			res.val = "Pas d'exception!!!";
		}
		return res;
	}

	public static cbstring exceptionToMessage()
	{
		cbstring res;
		if (lastException != null)
		{
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			// If the exception has no message, getMessage returns null and print writes "null".
			pw.print(lastException.getMessage());
			pw.flush();
			pw.close();
			res = new cbstring();
			res.val = sw.toString();
		}
		else
		{
			res = new cbstring();
			res.val = "Pas d'exception!!!";
		}

		return res;
	}



	public static void execute(cbstring classname, cbstring methodname) throws Exception
	{
		Method m;
		Class c;

		// Needs a fully qualified class name. getMethod finds only a public method with no
		// parameters, and invoking with a null target works only when that method is static.
		c = Class.forName(classname.val);
		m = c.getMethod(methodname.val, (Class[]) null);
		m.invoke(null, (Object[]) null);
	}


	public static void execMethod(cbstring str) throws Exception
    {
    	Method  m;
    	Class<? extends Object> cl;

    	cl = racine.getClass();
    	m = cl.getMethod(str.val, (Class[]) null);
    	m.invoke(racine, (Object[]) null);
    }

	public static cbstring[] systemGetPropertyNames() throws Exception
    {
      cbint i;
      cbint l;
      cbstring key;
      String[] t;

      // stringPropertyNames keeps only entries whose key and value are both Strings, and its order
      // is not defined.
      t = System.getProperties().stringPropertyNames().toArray(new String[0]);

      l = new cbint();
      l.val = t.length;
      cbstring[] keys = new cbstring[cbint.get(l)];
      for (int x = 0; x < keys.length; x++)
      {
        keys[x] = new cbstring();
      }

		i = new cbint();
		cbint.set(i, new cbint(0));
		while (cbboolean.get(cbint.cmplt(i, l)))
		{
			key = new cbstring();
			key.val = t[cbint.get(i)];
			cbstring.set(keys[cbint.get(i)], key);
			cbint.inc(i);
        }

      return(keys);
    }

    public static cbstring systemGetProperty(cbstring str)
    {
        cbstring r = new cbstring();

        r.val = System.getProperties().getProperty(str.val);
        if (r.val == null)
        {
            r.val = "???";
        }
        return r;
    }

	public static void executerCmd(cbstring str) throws Exception
	{
		Process P;
		BCJ_VJFluxThread fErr;
		BCJ_VJFluxThread fOut;

		// exec with a single String splits the command on whitespace and uses no shell, so quotes
		// and pipes are not interpreted.
		P = Runtime.getRuntime().exec(str.val);
		fErr = new BCJ_VJFluxThread("stderr.txt", P.getErrorStream());
		fOut = new BCJ_VJFluxThread("stdout.txt", P.getInputStream());
		// After the process ends, the one-second sleep gives both copier threads time to drain
		// their streams and close their files.
		P.waitFor();
		Thread.sleep(1000);
	}

	public static void startCmd(cbstring str) throws Exception
	{
		// Neither waits for the process nor reads its output streams.
		Runtime.getRuntime().exec(str.val);
	}
}
