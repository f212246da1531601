/**
 * Loads a text file as an array of trimmed lines and answers INI-style lookups on it: lines
 * starting with "[" open a section, lines starting with "//" are skipped by value lookups, and
 * "key=value" lines carry values. open must run first, because every other method reads tLignes
 * and setFirstWord writes back to nomFichier. getWords does the scan that getFirstWord and getWord
 * index into, and setFirstWord edits one line in memory before rewriting the whole file.
 */
public class cbinifile {
    /**
     * Path from open, reused by setFirstWord.
     */
    cbstring nomFichier = new cbstring();
    /**
     * Lines of the file, trimmed by open; null until open runs, so other methods called first fail
     * on its length.
     */
    cbstring[] tLignes;
    cbinifile () { }
    /**
     * Trims each line in place so later prefix and equality tests ignore surrounding whitespace.
     */
    public static void open(cbinifile iniFile,cbstring finiFile) throws Exception
    {
        cbint i = new cbint();
        cbint nblig = new cbint();
        cbstring.set(iniFile.nomFichier,finiFile);
        iniFile.tLignes = cbtextfile.getFileArray(finiFile);
        cbint.set(nblig,new cbint(iniFile.tLignes.length));
        cbint.set(i,new cbint(0));
        while (cbboolean.get(cbint.cmplt(i,nblig)))
        {
            cbstring.set(iniFile.tLignes[cbint.get(i)],cbstring.trim(iniFile.tLignes[cbint.get(i)]));
            cbint.inc(i);
        }
    }
    /**
     * Any line starting with "[" counts, and its first and last characters are cut, so "[main]"
     * gives "main".
     */
    public static cbstring [ ] getSections(cbinifile iniFile)
    {
        cbstring s = new cbstring();
        cbstringvector vsection = new cbstringvector();
        cbint i = new cbint();
        cbint nblig = new cbint();
        cbint.set(nblig,new cbint(iniFile.tLignes.length));
        cbint.set(i,new cbint(0));
        while (cbboolean.get(cbint.cmplt(i,nblig)))
        {
            cbstring.set(s,iniFile.tLignes[cbint.get(i)]);
            if (cbboolean.get(cbstring.startsWith(s,new cbstring("["))))
            {
                cbstringvector.add(vsection,cbstring.substring(s,new cbint(1),cbint.sub(cbstring.size(s),new cbint(1))));
            }
            cbint.inc(i);
        }
        return(cbconversions.vtos(vsection));
    }
        // An empty key returns the values of every "key=value" line in the section
        public static cbstring [ ] getWords(cbinifile iniFile,cbstring section,cbstring key)
        {
        cbstring res = new cbstring();
        cbstring sec = new cbstring();
        cbstring comp = new cbstring();
        cbint idx = new cbint();
        cbint idx2 = new cbint();
        cbstringvector vtemp = new cbstringvector();
        cbboolean trouve = new cbboolean();
        cbstring [ ] resultat = new cbstring [ cbint.get(new cbint(0)) ];
        int i;
        for (i=0;i<resultat.length;i++) resultat[i] = new cbstring();
        cbstring.set(sec,new cbstring(""));
        // Headers match as whole trimmed lines: section "main" matches only "[main]".
        cbstring.set(comp,cbstring.add(cbstring.add(new cbstring("["),section),new cbstring("]")));
        cbint.set(idx,new cbint(0));
        while (cbboolean.get(cbint.cmplt(idx,new cbint(iniFile.tLignes.length))))
        {
            cbstring.set(res,iniFile.tLignes[cbint.get(idx)]);
            if (cbboolean.get(cbstring.startsWith(res,new cbstring("["))))
            {
                cbstring.set(sec,res);
            }
            else
            {
                if (!cbboolean.get(cbstring.startsWith(res,new cbstring("//"))))
                {
                    if (cbboolean.get(cbstring.cmpeq(sec,comp)))
                    {
                        // idx2 is the index of the first "="; -1 leaves trouve false and skips the
                        // line.
                        cbint.set(idx2,cbstring.indexOf(res,new cbstring("=")));
                        cbboolean.set(trouve,new cbboolean(false));
                        if (cbboolean.get(cbint.cmpne(idx2,cbint.neg(new cbint(1)))))
                        {
                            if (cbboolean.get(cbstring.cmpeq(key,new cbstring(""))))
                            {
                                cbboolean.set(trouve,new cbboolean(true));
                            }
                            else
                            {
                                // The key must equal all the text before the first "=": key "port"
                                // matches "port=80" but not "port = 80".
                                cbboolean.set(trouve,cbstring.cmpeq(cbstring.substring(res,new cbint(0),idx2),key));
                            }
                        }
                        if (cbboolean.get(trouve))
                        {
                            // Keeps the text after the first "=": "port=80" gives "80", and
                            // "a=b=c" gives "b=c".
                            cbstringvector.add(vtemp,cbstring.substring(res,cbint.add(idx2,new cbint(1)),cbstring.size(res)));
                        }
                    }
                }
            }
            cbint.inc(idx);
        }
        return(cbconversions.vtos(vtemp));
    }
    public static cbstring getFirstWord(cbinifile iniFile,cbstring section,cbstring key) throws Exception
    {
        // With no match there is no element 0, so this call fails; getWord catches that case.
        return getWords(iniFile,section,key) [ cbint.get(new cbint(0)) ];
    }

    /**
     * Changes only the in-memory line, then rewrites the whole file from tLignes, so every line is
     * saved in trimmed form.
     */
    public static void setFirstWord(cbinifile iniFile,cbstring section,cbstring key,cbstring value) throws Exception
    {
        cbint idx = new cbint();
        cbint nbligne = new cbint();
        cbboolean cont = new cbboolean();
        cbstring ligne = new cbstring();
        cbstring ligne2 = new cbstring();
        cbstring sec = new cbstring();
        cbint.set(nbligne,new cbint(iniFile.tLignes.length));
        cbboolean.set(cont,new cbboolean(true));
        cbstring.set(sec,new cbstring(""));
        cbstring.set(ligne2,cbstring.add(cbstring.add(new cbstring("["),section),new cbstring("]")));
        cbint.set(idx,new cbint(0));
        // cont ends the scan after the first replacement; with no match nothing is added, yet the
        // file is still rewritten.
        while (cbboolean.get(cbboolean.and(cbint.cmplt(idx,nbligne),cont)))
        {
            cbstring.set(ligne,iniFile.tLignes[cbint.get(idx)]);
            if (cbboolean.get(cbstring.startsWith(ligne,new cbstring("["))))
            {
                cbstring.set(sec,ligne);
            }
            else
            {
                // The prefix key+"=" means key "port" matches "port=80" but not "portal=1".
                if (cbboolean.get(cbboolean.and(cbstring.cmpeq(sec,ligne2),cbstring.startsWith(ligne,cbstring.add(key,new cbstring("=")))))) {
                    cbstring.set(iniFile.tLignes[cbint.get(idx)],cbstring.add(cbstring.add(key,new cbstring("=")),value));
                    cbboolean.set(cont,new cbboolean(false));
                }
            }
            cbint.inc(idx);
        }
        cbtextfile.putFileArray(iniFile.nomFichier,iniFile.tLignes);
    }
    public static cbstring getWord(cbinifile iniFile,cbstring section,cbstring key)
    {
        // Any lookup exception is kept in cbsystem.lastException, and the string "null" is
        // returned instead.
        try { return getWords(iniFile,section,key) [ cbint.get(new cbint(0)) ]; } catch (Exception e) { cbsystem.lastException = e; return(new cbstring("null")); }
    }
}
