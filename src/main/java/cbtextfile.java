/*
 * Reads and writes text files through a cbtextfile handle, whose reader or writer fields are
 * filled by open according to a numeric mode. Callers open a handle, then use readLine, print or
 * println, then close it. close releases the reader if one is set, otherwise the writer. The
 * static temporary directory set by setTmp is shared by every handle and is used by openTmp to
 * build a per-user path. The whole-file helpers each create their own handle and run the open,
 * loop and close sequence internally.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

//===============================================================
// Description     : Lecture / écriture de fichiers texte
//===============================================================

public class cbtextfile {
	/**
	 * Set by open in mode 0. close checks this field first, so a handle holding both a reader and
	 * a writer releases only the reader on each call.
	 */
	BufferedReader fichierIn = null;
	PrintWriter fichierOut = null;
	File fichierTmp = null;
	/**
	 * Shared by all instances and relative to the working directory unless setTmp gives an
	 * absolute path.
	 */
	static String repTemp = "tmptmp";
	cbstring nomFichier = new cbstring();

	cbtextfile() {}

	// Ouverture d'un fichier (0 : lecture, 1 : écriture, 2 : ajout, 3 : temporaire)
	public static void open(cbtextfile t, cbstring name, cbint mode) throws Exception {
		cbstring.set(t.nomFichier, name);
		
		// Mode 0 reads with the platform default charset. Mode 1 truncates the file, and mode 2
		// appends to it because of the true flag.
		if ( cbboolean.get( cbint.cmpeq ( mode, new cbint(0)))) {
			t.fichierIn = new BufferedReader(new FileReader(name.val));
		} else if ( cbboolean.get( cbint.cmpeq ( mode, new cbint(1)))) {
			t.fichierOut = new PrintWriter(new FileOutputStream(name.val));
		} else if ( cbboolean.get( cbint.cmpeq ( mode, new cbint(2)))) {
			t.fichierOut = new PrintWriter(new FileOutputStream(name.val,true));
		} else if ( cbboolean.get( cbint.cmpeq ( mode, new cbint(3)))) {
			t.fichierTmp = new File(name.val);
			// Mode 3 writes like mode 1, but the file is removed when the JVM exits normally.
			t.fichierTmp.deleteOnExit();
			t.fichierOut = new PrintWriter(new FileOutputStream(t.fichierTmp));
		} else {
			cbsystem.throwex ( cbstring.add( cbstring.add(	new cbstring("Mode d'ouverture incorrect pour le fichier '"),
									name),
									new cbstring("'") ));
		}
	}

	// Choix du répertoire temporaire
	public static void setTmp(cbstring dir) throws Exception {
		// Comparing the trimmed value rejects blank names such as "   ", although the stored value
		// is dir.val, untrimmed.
		if ( cbboolean.get( cbstring.cmpeq ( cbstring.trim( dir), new cbstring("")))) {
			cbsystem.throwex ( new cbstring("Nom de repertoire temporaire vide")  );
		}
		repTemp = dir.val;
	}

	// Ouverture Temporaire
	public static cbstring openTmp(cbtextfile t, cbstring suffixe, cbint mode) throws Exception {
		cbstring name = new cbstring();
		name.val = repTemp;
		// Builds repTemp/user/suffix followed by the stamp. For example, the default directory
		// with suffix "exp" gives "tmptmp/<user name>/exp<stamp>".
		cbstring.set(name, cbstring.add( cbstring.add( cbstring.add( cbstring.add( cbstring.add( 
									name, new cbstring("/")) 
									, cbsystem.systemGetProperty( new cbstring("user.name") ) ) 
									, new cbstring("/")) 
									, suffixe) 
									, cbdatetime.stamp()) 
								);
		cbfiledirectory.createDirectories(name);
		open( t, name, new cbint(3));
		return name;
	}

	// Lecture avec copie de la ligne dans une chaine
	public static cbboolean readLine( cbtextfile t, cbstring var) throws Exception {
		cbboolean ret = new cbboolean();
		String line = t.fichierIn.readLine();
		// At end of file, var is cleared to an empty string and false is returned, which ends the
		// read loops below.
		if( line == null ) {
			var.val = "";
			ret.val = false;
		} else {
			var.val = line;
			ret.val = true;
		}
		return ret;
	}

	// Fermeture du fichier
	public static void close(cbtextfile t) throws Exception {
		if ( t.fichierIn != null ) {
			t.fichierIn.close();
			t.fichierIn = null;
		} else if ( t.fichierOut != null ) {
			t.fichierOut.close();
			t.fichierOut = null;
		} else {
			cbsystem.throwex( cbstring.add( cbstring.add( 	new cbstring("'close' sur le fichier '"), 
									t.nomFichier), 
									new cbstring("' non ouvert")) 
								);
		}
	}

	// Ecriture sans retour à la ligne
	public static void print(cbtextfile t, cbstring var) throws Exception {
		t.fichierOut.print(var.val);
	}

	// Ecriture avec retour à la ligne
	public static void println(cbtextfile t, cbstring var) throws Exception {
		t.fichierOut.println(var.val);
	}

	// Nombre de lignes dans un fichier
	public static cbint getLineNumber(cbstring name) throws Exception {
		// Counts lines by reading the file to its end once, so an empty file gives 0.
		cbtextfile t = new cbtextfile();
		cbint cnt = new cbint();
		cbboolean ok = new cbboolean();
		cbstring line = new cbstring();
		
		cbint.set(cnt, new cbint(0));
		open( t, name, new cbint(0));
		cbboolean.set(ok, readLine( t, line));
		while( cbboolean.get( ok )) {
			cbint.set(cnt, cbint.add ( cnt, new cbint(1) ) );
			cbboolean.set(ok, readLine( t, line));
		}
		close( t);
		return cnt;
	}

	// Lecture d'un fichier dans un tableau
	public static cbstring[] getFileArray(cbstring name) throws Exception {
		cbint inMax = new cbint();
		cbint inCpt = new cbint();
		cbboolean trouve = new cbboolean();
		cbtextfile t = new cbtextfile();
		// The file is read twice: once to size the array, then again to fill it. A three-line file
		// gives three elements, filled in order.
		cbstring[] var = new cbstring[cbint.get( getLineNumber ( name ))];

		for ( int gen_i=0;gen_i<var.length;gen_i++){
			var[gen_i] = new cbstring();
		}

		cbint.set(inMax, new cbint( var.length ));
		open ( t, name, new cbint(0) );
		cbint.set(inCpt, new cbint(0));
		while(cbboolean.get( cbint.cmplt( inCpt, inMax ) )) {
			// The loop makes exactly inMax readLine calls, and trouve is not used afterwards.
			cbboolean.set(trouve, readLine( t, var[cbint.get( inCpt)]));
			cbint.inc( inCpt);
		}
		close( t );
		return var;
	}

	// Ecriture dans un fichier d'un tableau
	public static void putFileArray(cbstring name, cbstring[] arr) throws Exception {
		cbint inMax = new cbint();
		cbint inCpt = new cbint();
		cbtextfile t = new cbtextfile();
		cbint.set(inMax, new cbint( arr.length ));
		// Mode 1 truncates the file. Each element is followed by a line separator, so an empty
		// array leaves an empty file.
		open ( t, name, new cbint(1));
		cbint.set(inCpt, new cbint(0));
		while(cbboolean.get( cbint.cmplt( inCpt, inMax ) )) {
			println ( t, arr[cbint.get( inCpt)]);
			cbint.inc( inCpt);
		}
		close( t );
	}

	// Ecriture d'une chaine dans un fichier
	public static void putFileString(cbstring name, cbstring str) throws Exception {
		cbtextfile t = new cbtextfile();
		open ( t, name, new cbint(1));
		// print adds no trailing line separator, so the file contains str exactly.
		print ( t, str );
		close( t );
	}

	// Lecture d'un fichier dans une chaine
	public static cbstring getFileString(cbstring name) throws Exception {
		cbstring result = new cbstring();
		FileInputStream fis = new FileInputStream(name.val);
		// The buffer is sized by available(), and the bytes are decoded with the default charset.
		byte[] buf = new byte[fis.available()];
		fis.read(buf,0,buf.length);
		fis.close();
		result.val = new String(buf,0,buf.length);
		// Removing every carriage return turns "a\r\nb" into "a\nb".
		cbstring.set(result, cbstring.replace(result, new cbstring("\r"), 
									new cbstring("")));
		return result;
	}
}
