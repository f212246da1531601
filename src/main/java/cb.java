//////////////////////////////////////////////////
// cb
// DESCRIPTION : compilateur cb
//               genere du code Java 
//////////////////////////////////////////////////
public class cb {  
  //////////////////////////////////////////////////
  // MAIN
  //////////////////////////////////////////////////
  public static void main(String[] args){
    cbsystem.setArgs(args);
    new cb();
    }

  //////////////////////////////////////////////////
  // constantes
  //////////////////////////////////////////////////
                               cbstring VARIABLE=new cbstring();
                                  /**
                                   * Mode and shape codes start empty and get their one-letter
                                   * values in initConstantes, which demarrer calls first. Some
                                   * letters repeat: TYPE and TABLEAU_1_DIM are both "T", ATTRIBUT
                                   * and TABLEAU_2_DIM are both "A", and SIMPLE and SYMBOLE are
                                   * both "S". They are told apart by the field they are compared
                                   * with: mode, dym, portee or the lexer's token kind.
                                   */
                                  cbstring TYPE=new cbstring();
                                cbstring PROCEDURE=new cbstring();
                          cbstring PROTO_PROCEDURE=new cbstring();
                              cbstring FONCTION=new cbstring();
                        cbstring PROTO_FONCTION=new cbstring();
                                cbstring SIMPLE=new cbstring();
                         /**
                          * IDENTIFICATEUR, ENTIER, REEL, BOOLEEN and LITTERAL are compared with
                          * cblexical.getType to classify the current token u. The other constants
                          * are stored in, or compared with, the columns of the symbol table.
                          */
                         cbstring IDENTIFICATEUR=new cbstring();
                          cbstring TABLEAU_1_DIM=new cbstring();
                          cbstring TABLEAU_2_DIM=new cbstring();
                                  cbstring NULL=new cbstring();
                             cbstring ATTRIBUT=new cbstring();
                               cbstring ENTIER=new cbstring();
                                 cbstring REEL=new cbstring();
                              cbstring BOOLEEN=new cbstring();
                             cbstring LITTERAL=new cbstring();
                               cbstring SYMBOLE=new cbstring();

  //////////////////////////////////////////////////
  // hMotsCles
  // hashmap des mots cles du langage
  //////////////////////////////////////////////////
  cbstringhashmap hMotsCles=new cbstringhashmap();

  //////////////////////////////////////////////////
  // table des symboles
  //////////////////////////////////////////////////
                           cbstring[]  identif;
                           /**
                            * The symbol table is a set of parallel arrays indexed by symbol number
                            * and sized MAXSYM by initSymTable. Slots are only appended, never
                            * removed. identif holds the name, classeDef the type that declared the
                            * symbol and typ its base Java class. signature is the lookup key of
                            * procedures, functions and operators. modifieur is "public static " or
                            * empty, mode is the kind letter, dym the shape letter, and portee is
                            * ATTRIBUT for class-level variables.
                            */
                           cbstring[]  classeDef;
                           cbstring[]  typ;
                           cbstring[]  signature;
                     cbstring[]  modifieur;
                               cbstring[]  mode;
                                cbstring[]  dym;
                              cbstring[]  portee;
                               /**
                                * nbParam holds the parameter count of a procedure, function or
                                * prototype, written once its parameters are parsed. ajout stores 0
                                * here for every new symbol.
                                */
                               cbint[]  nbParam;
                                cbint[]  ptrSym;
                             /**
                              * existe is cleared for parameters and locals when their procedure,
                              * function or prototype ends, which hides them from rech. bException
                              * is true for code declared with the exception keyword, and that
                              * forces callers without it into a try.
                              */
                             cbboolean[]  existe;
                         cbboolean[]  bException;
                               /**
                                * nbSym is also the index of the next free slot, so its value just
                                * before ajout is the index the new symbol receives.
                                */
                               cbint nbSym=new cbint();

  //////////////////////////////////////////////////
  // Parametres de compilation
  //////////////////////////////////////////////////
    cbstring pathSource=new cbstring();
                 // pathSource est le chemin du source à compiler
     cbstring directoryPath=new cbstring();
                 // directoryPath est le chemin du répertoire du compilateur
                 // fixe par l'option -directory-
     cbstring pathSourceCourant=new cbstring();
                 // pathSourceCourant est le chemin du source compilé
     cbstring pathIniFile=new cbstring();
                 // nom du fichier ini, fixe par l'option -inifile-
    cbboolean bMain=new cbboolean();
                 // si true générer la methode main
                 // si false ne pas générer la methode main
    cbboolean bSym=new cbboolean();
                 // si true affiche la table des symboles
                 // si false n'affiche pas la table des symboles
    cbboolean bCompileAll=new cbboolean();
                 // si true compilation complete 
                 // si false compilation si nécessaire
     cbint MAXSYM=new cbint();
                 // taille de la table des symboles

  //////////////////////////////////////////////////
  // vtyp,vpath,vcompil
  //////////////////////////////////////////////////
  cbstringvector vtyp=new cbstringvector();   
  /**
   * vtyp, vpath and vcompil are parallel lists filled by listeFichiersACompiler: the type name,
   * the source path, and "true" or "false" for whether the file is compiled or only has its saved
   * symbols reloaded. compilerLesFichiers walks them in list order.
   */
  cbstringvector vpath=new cbstringvector();   
  cbstringvector vcompil=new cbstringvector();   

  //////////////////////////////////////////////////
  // ptrSymClasse
  //////////////////////////////////////////////////
               cbint ptrSymClasse=new cbint();

  //////////////////////////////////////////////////
  // lex
  // objet lexical
  //////////////////////////////////////////////////
  cblexical lex=new cblexical();

  //////////////////////////////////////////////////
  // u=derner mot lu par le lexical
  //////////////////////////////////////////////////
  cbstring u=new cbstring();

  //////////////////////////////////////////////////
  // wImport, codeLocal,dclGlobales,heritageInterface, codeGlobal
  //////////////////////////////////////////////////
  cbtextfile wImport=new cbtextfile();
  /**
   * compiler stitches the five buffers into one .java file in this order: imports, the class
   * header with the inheritance clause, class-level declarations, a constructor whose body is
   * codeGlobal, and finally codeLocal, which holds the generated procedures and functions.
   */
  cbtextfile codeLocal=new cbtextfile();
  cbtextfile dclGlobales=new cbtextfile();
  cbtextfile heritageInterface=new cbtextfile();
  cbtextfile codeGlobal=new cbtextfile();

  //////////////////////////////////////////////////
  // pile
  // pile utilisée pour générer le code des expressions
  //////////////////////////////////////////////////
  cbstringstack pile=new cbstringstack();

  //////////////////////////////////////////////////
  // bDclGlobales
  // si =true générer le code dans dclGlobales
  // si =false générer le code dans codeLocal
  //////////////////////////////////////////////////
   cbboolean bDclGlobales=new cbboolean();

  //////////////////////////////////////////////////
  // bCodeLocal
  // si true génération du code dans codeLocal 
  // si false génération du code dans codeGlobal 
  //////////////////////////////////////////////////
   cbboolean bCodeLocal=new cbboolean();

  //////////////////////////////////////////////////
  // bTry
  // 0 instruction try inclue dans aucune instruction try
  // >0 instruction try inclue dans n instructions try
  //////////////////////////////////////////////////
    cbint bTry=new cbint();

  //////////////////////////////////////////////////
  // nbLignesCompilees
  //////////////////////////////////////////////////
    cbint nbLignesCompilees=new cbint();

  //////////////////////////////////////////////////
  // genException
  // numéro de génération des exceptions, 
  // afin de les distinguer
  //////////////////////////////////////////////////
    cbint genException=new cbint();

  //////////////////////////////////////////////////
  // ptrSymProcFonctionCourante
  // pointeur sur le symbole procedure ou fonction en cours d'analyse
  // -1 si aucune procedure ou fonction
  // >=0 si dans une procedure ou fonction
  //////////////////////////////////////////////////
    cbint ptrSymProcFonctionCourante=new cbint();

  //////////////////////////////////////////////////
  // constructeur
  //////////////////////////////////////////////////
  cb(){
    // An exception that escapes demarrer without being turned into err or errex is printed through
    // cbsystem.exceptionToString, and the run ends.
    try{
      demarrer();
      }
    catch(Exception e){
      cbsystem.lastException=e;
      cbconsole.println(cbsystem.exceptionToString());
      cbsystem.exit();
      }
    }

  //////////////////////////////////////////////////
  // initMotsCles
  // on initialise la table de hachage motsCles
  //////////////////////////////////////////////////
  public void initMotsCles(){
    cbstring[] t1,t2;
    cbstring s;
    // The keyword list is split on commas, and each keyword is mapped to an empty value, because
    // isMotCle only tests whether a key is present.
    s=new cbstring("type,proc,public,end,func,exception,try,catch,if,else,while,switch,extends");
    s=cbstring.add(s,new cbstring("case,default,for,return,dim,java,or,and,length,collength,true,false,static,import,proto,implements"));
    t1=cbconversions.getWords(s,new cbstring(","));
    // t2 has the same length as t1, so putArray pairs each keyword with one fresh empty value.
    t2=new cbstring[cbint.get(new cbint(t1.length))];
    for(int i1=0;i1<t2.length;i1++){t2[i1]=new cbstring();}
    cbstringhashmap.putArray(hMotsCles,t1,t2);
    }

  //////////////////////////////////////////////////
  // isMotCle
  // si w est un mot-cle retourne true
  // sinon retourne false
  //////////////////////////////////////////////////
  public cbboolean isMotCle(cbstring w){
    // A word counts as a keyword when the map's answer differs from "???", the value this test
    // treats as absent. Since every keyword maps to an empty string, a keyword yields "" and the
    // result is true.
    return cbstring.cmpne(cbstringhashmap.get(hMotsCles,w),new cbstring("???"));
    }

  //////////////////////////////////////////////////
  // initConstantes
  //////////////////////////////////////////////////
  public void initConstantes(){
    // These letters are also what symToRecord writes and loadSym reads back. Changing one makes
    // previously saved .sym files disagree with the new code.
    cbstring.set(VARIABLE,new cbstring("V"));
    cbstring.set(TYPE,new cbstring("T"));
    cbstring.set(PROCEDURE,new cbstring("P"));
    cbstring.set(PROTO_PROCEDURE,new cbstring("p"));
    cbstring.set(FONCTION,new cbstring("F"));
    cbstring.set(PROTO_FONCTION,new cbstring("f"));
    cbstring.set(SIMPLE,new cbstring("S"));
    cbstring.set(TABLEAU_1_DIM,new cbstring("T"));
    cbstring.set(TABLEAU_2_DIM,new cbstring("A"));
    cbstring.set(NULL,new cbstring(" "));
    cbstring.set(ATTRIBUT,new cbstring("A"));
    cbstring.set(IDENTIFICATEUR,new cbstring("I"));
    cbstring.set(ENTIER,new cbstring("E"));
    cbstring.set(REEL,new cbstring("R"));
    cbstring.set(LITTERAL,new cbstring("L"));
    cbstring.set(SYMBOLE,new cbstring("S"));
    cbstring.set(BOOLEEN,new cbstring("B"));
    // The keyword map is filled here, so isMotCle gives meaningful answers only after
    // initConstantes has run.
    initMotsCles();
    }

  //////////////////////////////////////////////////
  // p
  //////////////////////////////////////////////////
  public void     p(cbstring s){
    // All console output of the compiler goes through p and pl.
    cbconsole.print(s);
    }
  
  //////////////////////////////////////////////////
  // pl
  //////////////////////////////////////////////////
  public void pl(cbstring s){
    p(s);
    p(new cbstring("\n"));
    }

  //////////////////////////////////////////////////
  // affDuree
  //////////////////////////////////////////////////
  public void affDuree(){
    cbstring min;
                   cbint i;
                   cbint j;
                   cbint k;
                   cbint l;
    // The elapsed time is split into minutes, seconds and milliseconds. For 125500, j=2, i becomes
    // 5500, k=5 and l=500, printed as "2 minute(s) 5 seconde(s) 500 ms".
    i=cbdatetime.stopChrono();
    j=cbint.div(i,new cbint(60000));
    i=cbint.mod(i,new cbint(60000));
    k=cbint.div(i,new cbint(1000));
    l=cbint.mod(i,new cbint(1000));
    // nbSym counts every symbol in the table, including those reloaded from .sym files and hidden
    // locals.
    pl(cbstring.add(new cbstring("Nombre d'elements de la table des symboles .= "),cbconversions.itos(nbSym)));
    min=cbstring.add(new cbstring("Duree de compilation .......................= "),cbconversions.itos(j));
    min=cbstring.add(min,new cbstring(" minute(s) "));
    min=cbstring.add(min,cbconversions.itos(k));
    min=cbstring.add(min,new cbstring(" seconde(s) "));
    min=cbstring.add(min,cbconversions.itos(l));
    min=cbstring.add(min,new cbstring(" ms"));
    pl(min);
    pl(cbstring.add(new cbstring("Nombre de lignes compilees .................= "),cbconversions.itos(nbLignesCompilees)));
    try{
      // Lines per second are computed from the total milliseconds, minutes included. When that
      // total is 0, the division throws and this line is skipped.
      pl(cbstring.add(new cbstring("Vitesse de compilation (nb lignes / sec )...= "),cbconversions.itos(cbint.div(cbint.mul(nbLignesCompilees,new cbint(1000)),cbint.add(cbint.mul(j,new cbint(60000)),i)))));
      }
    catch(Exception e){
      cbsystem.lastException=e;
      }
    }

  //////////////////////////////////////////////////
  // errex
  //////////////////////////////////////////////////
  public void errex(cbstring s){
    // errex reports internal failures: the last stored exception's message, the name passed by the
    // failing method, and the timing report, then it exits. Unlike err, it shows no source lines.
    pl(cbsystem.exceptionToMessage());
    pl(cbstring.add(new cbstring("ERREUR INTERNE : "),s));
    affDuree();
    cbsystem.exit();
    }

  //////////////////////////////////////////////////
  // usage
  //////////////////////////////////////////////////
  public void usage(){
    // usage is reached for an empty source path or for any option that is not recognized, and it
    // ends the program after printing the timing.
    pl(new cbstring("cb, usage:"));
    pl(new cbstring("   cb [options] pathname"));
    pl(new cbstring("      pathname est le chemin du fichier a compiler"));
    pl(new cbstring("      options:"));
    pl(new cbstring("      -main-boolean      si faux pas de generation de la methode main, par defaut true"));
    pl(new cbstring("      -symsize-integer   nb elements de la table des symboles, par defaut 20000"));
    pl(new cbstring("      -sym               affiche la table des symboles a la fin de la compilation, par defaut false"));
    pl(new cbstring("      -compileall        compilation complete, par defaut false"));
    pl(new cbstring("      -directory-string  ou string est le chemin du repertoire de travail du compilateur, par defaut bc"));
    pl(new cbstring("                         Ce repertoire doit contenir un fichier texte de type inifile: par exemple bcj.ini"));
    pl(new cbstring("                         bcj.ini doit contenir une section [types] contenant la definition des types sous la forme:"));
    pl(new cbstring("                         type=nomtype:chemin du source bcj relatif au repertoire de travail"));
    pl(new cbstring("                         Exemples :"));
    pl(new cbstring("                         type=boolean:fondamentaux/cbboolean.bcj"));
    pl(new cbstring("                         type=int:fondamentaux/cbint.bcj"));
    pl(new cbstring("                         type=string:fondamentaux/cbstring.bcj"));
    pl(new cbstring("                         l'ordre de definitions est important, les fichiers sont compiles dans cet ordre"));
    pl(new cbstring("      -inifile-string    nom d'un fichier de type bcj.ini, par defaut bcj.ini"));
    pl(new cbstring("                         qui doit se trouver dans le repertoire de travail du compilateur"));
    pl(new cbstring("integer est une suite de chiffres"));
    pl(new cbstring("boolean est true ou false"));
    pl(new cbstring("string est une suite de caracteres, utiliser \" au debut et a la fin si string contient des espaces"));
    pl(new cbstring("Exemples:"));
    pl(new cbstring("   cb test"));
    pl(new cbstring("   cb -directory-\"raspberry prototype\" test"));
    affDuree();
    cbsystem.exit();
    }

  //////////////////////////////////////////////////
  // analyseLigneCommande
  // le dernier argument est le chemin du source, les precedents sont les options
  //////////////////////////////////////////////////
  public void analyseLigneCommande(){
                  cbint i=new cbint();
                  cbint argc=new cbint();
                  cbstring arg=new cbstring();
                   cbstring compileAllFlag=new cbstring();
                   cbstring symFlag=new cbstring();
                   cbstring mainFlag=new cbstring();
                   cbstring dirFlag=new cbstring();
                   cbstring iniFlag=new cbstring();
                   cbstring sizeFlag=new cbstring();
    try{
      cbstring.set(iniFlag,new cbstring("-inifile-"));
      cbstring.set(compileAllFlag,new cbstring("-compileall"));
      cbstring.set(symFlag,new cbstring("-sym"));
      cbstring.set(mainFlag,new cbstring("-main-"));
      cbstring.set(dirFlag,new cbstring("-directory-"));
      cbstring.set(sizeFlag,new cbstring("-symsize-"));
      // The last argument is the source, and the options are arguments 0 to argc-1. For "cb -sym
      // -main-false test", argCount is 3 and argc is 2, so pathSource is "test", bSym becomes true
      // and bMain false.
      cbint.set(argc,cbint.sub(cbsystem.argCount(),new cbint(1)));
      cbstring.set(pathSource,cbsystem.argGet(argc));
      // Defaults are set before the loop, so each option only overrides its own setting, and an
      // option given twice keeps its last value.
      cbboolean.set(bMain,new cbboolean(true));
      cbboolean.set(bSym,new cbboolean(false));
      cbboolean.set(bCompileAll,new cbboolean(false));
      cbstring.set(directoryPath,new cbstring("bc/"));
      cbstring.set(pathIniFile,new cbstring("bcj.ini"));
      cbint.set(MAXSYM,new cbint(20000));
      cbint.set(i,new cbint(0));
      while(cbboolean.get(cbint.cmplt(i,argc))){
        cbstring.set(arg,cbsystem.argGet(i));
        // -sym and -compileall must match exactly, while the other options are prefixes followed
        // by a value taken with cbstring.right at the prefix length. -main- gives true only for
        // the exact text "-main-true". -directory- gets a trailing slash when missing, so
        // "-directory-proto" becomes "proto/". -symsize- goes through stoi. Any other argument
        // calls usage.
        if(cbboolean.get(cbstring.cmpeq(arg,symFlag))){cbboolean.set(bSym,new cbboolean(true));}
        else if(cbboolean.get(cbstring.cmpeq(arg,compileAllFlag))){cbboolean.set(bCompileAll,new cbboolean(true));}
        else if(cbboolean.get(cbstring.startsWith(arg,mainFlag))){cbboolean.set(bMain,cbstring.cmpeq(arg,cbstring.add(mainFlag,new cbstring("true"))));}
        else if(cbboolean.get(cbstring.startsWith(arg,dirFlag))){cbstring.set(directoryPath,cbstring.right(arg,cbstring.size(dirFlag)));if(cbboolean.get(cbboolean.cmpeq(cbstring.endsWith(directoryPath,new cbstring("/")),new cbboolean(false)))){cbstring.set(directoryPath,cbstring.add(directoryPath,new cbstring("/")));}}
        else if(cbboolean.get(cbstring.startsWith(arg,iniFlag))){cbstring.set(pathIniFile,cbstring.right(arg,cbstring.size(iniFlag)));}  
        else if(cbboolean.get(cbstring.startsWith(arg,sizeFlag))){cbint.set(MAXSYM,cbconversions.stoi(cbstring.right(arg,cbstring.size(sizeFlag))));}  
        else{usage();}
        cbint.inc(i);
        }
      // The effective settings are echoed before any file is read.
      pl(cbstring.add(new cbstring("Chemin du source a compiler ................= "),pathSource));
      pl(cbstring.add(new cbstring("Compilation complete .......................= "),cbconversions.btos(bCompileAll)));
      pl(cbstring.add(new cbstring("Repertoire du compilateur ..................= "),directoryPath));
      pl(cbstring.add(new cbstring("Generation de la methode main ..............= "),cbconversions.btos(bMain)));
      pl(cbstring.add(new cbstring("Afficher la table des symboles .............= "),cbconversions.btos(bSym)));
      pl(cbstring.add(new cbstring("Nb max d'elements de la table des symboles .= "),cbconversions.itos(MAXSYM)));
      }
    catch(Exception e){
      cbsystem.lastException=e;
      // Any exception raised while the arguments are read is reported by errex as an internal
      // error naming this method.
      errex(new cbstring("analyseLigneCommande"));
      }
    }

  //////////////////////////////////////////////////
  // symToRecord
  //////////////////////////////////////////////////
  public cbstring symToRecord(cbint souvenir){
    // One record holds twelve tab-separated fields in a fixed order: name, declaring type, base
    // type, signature, modifier, mode, shape, scope, parameter count, ptrSym, existe, bException.
    // loadSym reads the fields back by position, so both must keep this order, and only the text
    // "true" is read back as true.
    return cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           cbstring.add(cbstring.add(
           identif[cbint.get(souvenir)],
           new cbstring("\t"))
           ,classeDef[cbint.get(souvenir)])
           ,new cbstring("\t"))
           ,typ[cbint.get(souvenir)])
           ,new cbstring("\t"))
           ,signature[cbint.get(souvenir)])
           ,new cbstring("\t"))
           ,modifieur[cbint.get(souvenir)])
           ,new cbstring("\t"))
           ,mode[cbint.get(souvenir)])
           ,new cbstring("\t"))
           ,dym[cbint.get(souvenir)])
           ,new cbstring("\t"))
           ,portee[cbint.get(souvenir)])
           ,new cbstring("\t"))
           ,cbconversions.itos(nbParam[cbint.get(souvenir)]))
           ,new cbstring("\t"))
           ,cbconversions.itos(ptrSym[cbint.get(souvenir)]))
           ,new cbstring("\t"))
           ,cbconversions.btos(existe[cbint.get(souvenir)]))
           ,new cbstring("\t"))
           ,cbconversions.btos(bException[cbint.get(souvenir)]));
  }
    
  //////////////////////////////////////////////////
  // affSym
  //////////////////////////////////////////////////
  public void affSym(){
               // Every slot from 0 to nbSym-1 is listed in the .sym record format, hidden
               // parameters and locals included.
               cbint i=new cbint();
    cbint.set(i,new cbint(0));
    while(cbboolean.get(cbint.cmplt(i,nbSym))){
      pl(symToRecord(i));
      cbint.inc(i);
      }
    }

  //////////////////////////////////////////////////
  // err
  // affiche les lignes precedant l'erreur puis le message et arrete
  //////////////////////////////////////////////////
  public void    err(cbstring s){
              cbint s1=new cbint();
                cbint k=new cbint();
              cbstring[] t1;
    // With -sym, the table is printed before the error message, so the state at the point of
    // failure can be inspected.
    if(cbboolean.get(bSym)){affSym();}
    cbint.set(s1,cblexical.getNum(lex));
    // The listing is best effort. If the file cannot be read or an index runs past its end, the
    // exception is stored and the error message still follows.
    try{
      t1=cbtextfile.getFileArray(pathSourceCourant);
      cbint.set(k,cbint.sub(s1,new cbint(10)));
      if(cbboolean.get(cbint.cmplt(k,new cbint(0)))){cbint.set(k,new cbint(0));}
      while(cbboolean.get(cbint.cmplt(k,s1))){
        pl(cbstring.add(cbstring.add(cbconversions.padIntZeroLeft(cbint.add(k,new cbint(1)),new cbint(7)),new cbstring(": ")),t1[cbint.get(k)]));
        cbint.set(k,cbint.add(k,new cbint(1)));
        }
      }
    catch(Exception e){
      cbsystem.lastException=e;
      }
    // The message, the current file, the current token u and the line number are printed, then the
    // timing report.
    pl(cbstring.add(new cbstring("ERREUR : "),s));
    pl(cbstring.add(new cbstring("Source : "),pathSourceCourant));
    pl(cbstring.add(new cbstring("Mot ...: "),u));
    pl(cbstring.add(new cbstring("Ligne .: "),cbconversions.itos(s1)));
    affDuree();
    // Callers put more code right after err without a return, so they depend on cbsystem.exit
    // ending the run here.
    cbsystem.exit();
    }

  //////////////////////////////////////////////////
  // pathToWithoutSuffixe
  // retourne le pathname sans le suffixe
  // exemple de path : c:/xxx/yyyy/toto.fff
  // retourne c:/xxx/yyyy/toto
  //////////////////////////////////////////////////
  public cbstring pathToWithoutSuffixe(cbstring path){
         cbint p=new cbint();
      cbstring p1=new cbstring();
    cbstring.set(p1,path);
    // Only the last dot counts: "c:/a/b.c/toto.fff" becomes "c:/a/b.c/toto". With no dot at all,
    // lastIndexOf gives -1 and the path comes back unchanged.
    cbint.set(p,cbstring.lastIndexOf(p1,new cbstring(".")));
    if(cbboolean.get(cbint.cmpne(p,cbint.neg(new cbint(1))))){cbstring.set(p1,cbstring.left(p1,p));}
    return p1;
    }

  //////////////////////////////////////////////////
  // pathToType
  // retourne le type
  // exemple de path : c:/xxx/yyyy/toto.fff
  // retourne toto
  //////////////////////////////////////////////////
  public cbstring pathToType(cbstring path){
         cbint p=new cbint();
      cbstring p1=new cbstring();
    // The suffix is removed first, then everything up to the last slash, so
    // "bc/fondamentaux/cbint.bcj" gives "cbint". This name becomes the generated Java class name
    // and the classeDef of every symbol declared in that source.
    cbstring.set(p1,pathToWithoutSuffixe(path));
    cbint.set(p,cbstring.lastIndexOf(p1,new cbstring("/")));
    if(cbboolean.get(cbint.cmpne(p,cbint.neg(new cbint(1))))){cbstring.set(p1,cbstring.right(p1,cbint.add(p,new cbint(1))));}
    return p1;
    }

  //////////////////////////////////////////////////
  // aCompiler
  // si doit etre compile alors retourne true
  // sinon retourne false
  //////////////////////////////////////////////////
  public cbboolean aCompiler(cbstring path){
    cblong m=new cblong();
    cblong m1=new cblong();
    cblong m2=new cblong();
    cbstring s;
    s=new cbstring();
    // With -compileall every file is recompiled, whatever the file dates.
    if(cbboolean.get(bCompileAll)){return new cbboolean(true);}
    cbstring.set(s,pathToWithoutSuffixe(path));
    // A source is recompiled when its .bcj date is not older than either the .sym beside it or the
    // generated .java. The .java is named after the type and looked up in the working directory,
    // where compiler writes it. Because cmpge is used, equal dates also count as out of date.
    cblong.set(m,cbfiledirectory.lastModified(cbstring.add(s,new cbstring(".bcj"))));
    cblong.set(m1,cbfiledirectory.lastModified(cbstring.add(s,new cbstring(".sym"))));
    cblong.set(m2,cbfiledirectory.lastModified(cbstring.add(pathToType(path),new cbstring(".java"))));
    return cbboolean.or(cblong.cmpge(m,m1),cblong.cmpge(m,m2));
    }

  //////////////////////////////////////////////////
  // rech
  // recherche le symbole s du dernier jusqu'a souvenir
  // retourne le pointeur sur le symbole, -1 si absent
  // seuls les symboles existants sont examinés
  //////////////////////////////////////////////////
  public  cbint rech(cbint souvenir,cbstring s){
    // The scan runs from the newest symbol down to souvenir inclusive, so a later declaration
    // hides an earlier one of the same name. A higher souvenir narrows the search to the current
    // file or procedure, and symbols with existe false are skipped.
    cbint i=new cbint();
    cbint.set(i,cbint.sub(nbSym,new cbint(1)));
    while(cbboolean.get(cbint.cmpge(i,souvenir))){
      if(cbboolean.get(existe[cbint.get(i)])&&cbboolean.get(cbstring.cmpeq(identif[cbint.get(i)],s))){return i;}
      cbint.set(i,cbint.sub(i,new cbint(1)));
      }
    // The result is also -1 when souvenir equals nbSym, because the loop never runs; dclProcedure
    // and dclFonction call ajout that way.
    return cbint.neg(new cbint(1));
    }

  //////////////////////////////////////////////////
  // ajout
  // ajoute un nouveau symbole dans la table des symboles
  //////////////////////////////////////////////////
  public         void   ajout( cbstring porteeSymbole,
                                      cbint souvenir,
                                      cbstring s,
                                 cbstring m,
                                 cbstring y,
                                 cbstring t,
                                 cbstring classeSymbole,
                                      cbint n)
  {
    // Only variables are checked against the keywords.
    if(cbboolean.get(cbboolean.and(cbstring.cmpeq(m,VARIABLE),isMotCle(s)))){err(cbstring.add(cbstring.add(new cbstring("Impossible de declarer l'identificateur "),s),new cbstring(" car c'est un mot-cle")));}
    // The duplicate check starts at the caller's scope start: 0 for types, ptrSymClasse for
    // class-level names and prototypes, and a procedure's own index for its parameters and locals.
    if(cbboolean.get(cbint.cmpne(rech(souvenir,s),cbint.neg(new cbint(1))))){err(cbstring.add(cbstring.add(new cbstring("Identificateur "),s),new cbstring(" deja declare")));}
    // Capacity is checked after the name tests and before any write, so the table stops on err
    // with nbSym at most MAXSYM.
    if(cbboolean.get(cbint.cmpge(nbSym,MAXSYM))){err(new cbstring("Table des symboles pleine"));}
    // ajout does not write signature, modifieur or ptrSym. Procedures, functions and prototypes
    // fill signature and modifieur right after the call, using the value of nbSym they read
    // beforehand as the new index.
    cbstring.set(identif[cbint.get(nbSym)],s);
    cbstring.set(classeDef[cbint.get(nbSym)],classeSymbole);
    cbstring.set(typ[cbint.get(nbSym)],t);
    cbstring.set(mode[cbint.get(nbSym)],m);
    cbstring.set(dym[cbint.get(nbSym)],y);
    cbstring.set(portee[cbint.get(nbSym)],porteeSymbole);
    cbint.set(nbParam[cbint.get(nbSym)],n);
    cbboolean.set(existe[cbint.get(nbSym)],new cbboolean(true));
    cbboolean.set(bException[cbint.get(nbSym)],new cbboolean(false));
    cbint.set(nbSym,cbint.add(nbSym,new cbint(1)));
    }

  //////////////////////////////////////////////////
  // genDependances
  //////////////////////////////////////////////////
  public void genDependances(cbstring[] s)throws Exception{
                   cbint i=new cbint();
                   cbint n=new cbint();
              cbtextfile f=new cbtextfile();
    // The dependency file is rewritten only when it is missing or when -compileall is set.
    // Otherwise the existing file is kept, and its date decides whether it is recompiled.
    if(cbboolean.get(cbfiledirectory.existsFile(new cbstring("cbdependances.bcj")))&&cbboolean.get(cbboolean.cmpeq(bCompileAll,new cbboolean(false)))){return;}
    // Each ini entry yields one line: the text before the first colon plus an identifier built
    // from its position. The entry "int:fondamentaux/cbint.bcj" at index 1 gives "int ___1___", a
    // line shaped like a one-variable declaration when the file is later compiled as a source.
    cbtextfile.open(f,new cbstring("cbdependances.bcj"),new cbint(1));
    cbint.set(n,new cbint(s.length));
    cbint.set(i,new cbint(0));
    while(cbboolean.get(cbint.cmplt(i,n))){
      cbtextfile.println(f,cbstring.add(cbstring.add(cbstring.add(cbconversions.getWords(s[cbint.get(i)],new cbstring(":"))[cbint.get(new cbint(0))],new cbstring(" ___")),cbconversions.itos(i)),new cbstring("___")));
      cbint.inc(i);
      }
    cbtextfile.close(f);
    }

  //////////////////////////////////////////////////
  // listeFichiersACompiler
  // etablit la liste des fichiers a compiler
  // a partir de la section [types] du fichier ini
  //////////////////////////////////////////////////
  public void listeFichiersACompiler(){
                    cbinifile f;
                     cbint i=new cbint();
                     cbint n=new cbint();
                 cbstring[] s;
                 cbstring[] t;
                cbboolean b=new cbboolean();
    try{
      f=new cbinifile();
      // The ini path is the compiler directory followed by the ini name, "bc/bcj.ini" by default.
      cbinifile.open(f,cbstring.add(directoryPath,pathIniFile));
      // s receives the values of the type keys of the [types] section, each written as
      // name:relative path.
      s=cbinifile.getWords(f,new cbstring("types"),new cbstring("type"));
      genDependances(s);
      cbint.set(n,new cbint(s.length));
      cbboolean.set(b,new cbboolean(false));
      cbint.set(i,new cbint(0));
      while(cbboolean.get(cbint.cmplt(i,n))){
        // t[0] is the type name used in source code, and t[1] is the path relative to
        // directoryPath.
        t=cbconversions.getWords(s[cbint.get(i)],new cbstring(":"));
        cbstringvector.add(vtyp,t[cbint.get(new cbint(0))]);
        cbstringvector.add(vpath,cbstring.add(directoryPath,t[cbint.get(new cbint(1))]));
        // Each ini type becomes a TYPE symbol with scope start 0, so two entries cannot share a
        // name. Its typ is the class name taken from the file: "int:fondamentaux/cbint.bcj" gives
        // identif "int" and typ "cbint", which declareur later turns into "Scbint".
        ajout(new cbstring(" "),new cbint(0),t[cbint.get(new cbint(0))],TYPE,new cbstring(" "),pathToType(t[cbint.get(new cbint(1))]),new cbstring(""),new cbint(0));
        // Once one file needs recompiling, every later file is recompiled too, because later files
        // are parsed with the symbols of all earlier ones in the table.
        if(cbboolean.get(b)){
          cbstringvector.add(vcompil,new cbstring("true"));
          }
        else if(cbboolean.get(aCompiler(cbstring.add(directoryPath,t[cbint.get(new cbint(1))])))){
          cbstringvector.add(vcompil,new cbstring("true"));
          cbboolean.set(b,new cbboolean(true));
          }
        else{
          cbstringvector.add(vcompil,new cbstring("false"));
          }
        cbint.inc(i);
        }
      // The dependency file is always compiled after the ini types and before the user source. The
      // cascade flag b carries on through both, since they see the symbols of the types.
      cbstringvector.add(vtyp,new cbstring("___dependances___"));
      cbstringvector.add(vpath,new cbstring("cbdependances.bcj"));
      if(cbboolean.get(b)||cbboolean.get(aCompiler(new cbstring("cbdependances.bcj")))){cbstringvector.add(vcompil,new cbstring("true"));cbboolean.set(b,new cbboolean(true));}
      else{cbstringvector.add(vcompil,new cbstring("false"));}
      // The source named on the command line is always last in the lists, which is why only it may
      // receive a main method.
      cbstringvector.add(vtyp,pathToType(pathSource));
      cbstringvector.add(vpath,pathSource);
      if(cbboolean.get(b)||cbboolean.get(aCompiler(pathSource))){cbstringvector.add(vcompil,new cbstring("true"));}
      else{cbstringvector.add(vcompil,new cbstring("false"));}
      }
    catch(Exception e){
      cbsystem.lastException=e;
      // Any failure in this method, whatever its cause, is reported as the ini file not being
      // found.
      err(cbstring.add(cbstring.add(cbstring.add(new cbstring("Fichier "),directoryPath),pathIniFile),new cbstring(" non trouve")));
      }
    }

  //////////////////////////////////////////////////
  // initSymTable
  //////////////////////////////////////////////////
  public void    initSymTable(){
    // Every slot of every column gets its own empty object, because the rest of the compiler
    // writes through cbstring.set, cbint.set and cbboolean.set on the existing element and never
    // assigns a new one.
    cbint.set(nbSym,new cbint(0));
    identif=new cbstring [cbint.get(MAXSYM)];for(int idx3=0;idx3<identif.length;idx3++){identif[idx3]=new cbstring();}
    classeDef=new cbstring [cbint.get(MAXSYM)];for(int idx4=0;idx4<classeDef.length;idx4++){classeDef[idx4]=new cbstring();}
    typ=new cbstring [cbint.get(MAXSYM)];for(int idx5=0;idx5<typ.length;idx5++){typ[idx5]=new cbstring();}
    signature=new cbstring [cbint.get(MAXSYM)];for(int idx6=0;idx6<signature.length;idx6++){signature[idx6]=new cbstring();}
    modifieur=new cbstring [cbint.get(MAXSYM)];for(int idx7=0;idx7<modifieur.length;idx7++){modifieur[idx7]=new cbstring();}
    mode=new cbstring [cbint.get(MAXSYM)];for(int idx8=0;idx8<mode.length;idx8++){mode[idx8]=new cbstring();}
    dym=new cbstring [cbint.get(MAXSYM)];for(int idx9=0;idx9<dym.length;idx9++){dym[idx9]=new cbstring();}
    portee=new cbstring [cbint.get(MAXSYM)];for(int idx10=0;idx10<portee.length;idx10++){portee[idx10]=new cbstring();}
    nbParam=new cbint [cbint.get(MAXSYM)];for(int idx11=0;idx11<nbParam.length;idx11++){nbParam[idx11]=new cbint();}
    ptrSym=new cbint [cbint.get(MAXSYM)];for(int idx12=0;idx12<ptrSym.length;idx12++){ptrSym[idx12]=new cbint();}
    existe=new cbboolean [cbint.get(MAXSYM)];for(int idx13=0;idx13<existe.length;idx13++){existe[idx13]=new cbboolean();}
    bException=new cbboolean [cbint.get(MAXSYM)];for(int idx14=0;idx14<bException.length;idx14++){bException[idx14]=new cbboolean();}
    }

  //////////////////////////////////////////////////
  // loadSym
  // lecture du fichier .sym 
  // et incorporation de ce fichier dans la table des symboles
  //////////////////////////////////////////////////
  public void    loadSym(cbstring type,cbstring pathSource)throws Exception{
                   cbint i=new cbint();
                   cbint n=new cbint();
                 cbstring[] s;
                 cbstring[] s1;
    // The .sym file sits beside the source with its suffix replaced. Its records are appended in
    // file order, so the saved symbols keep their relative order, and hidden locals stay hidden
    // through their existe field.
    s1=cbtextfile.getFileArray(cbstring.add(pathToWithoutSuffixe(pathSource),new cbstring(".sym")));
    cbint.set(n,new cbint(s1.length));
    cbint.set(i,new cbint(0));
    while(cbboolean.get(cbint.cmplt(i,n))){
      // A doubled tab becomes "tab space tab" so that an empty field still yields a word and the
      // field positions stay fixed. A second pass splits the tabs left doubled by the first, as in
      // three tabs in a row.
      s=cbconversions.getWords(cbstring.replace(cbstring.replace(s1[cbint.get(i)],new cbstring("\t\t"),new cbstring("\t \t")),new cbstring("\t\t"),new cbstring("\t \t")),new cbstring("\t"));
      // Reloaded symbols get only the capacity check, with no duplicate or keyword test.
      if(cbboolean.get(cbint.cmpge(nbSym,MAXSYM))){err(new cbstring("Table des symboles pleine"));}
      cbstring.set(identif[cbint.get(nbSym)],s[cbint.get(new cbint(0))]);
      cbstring.set(classeDef[cbint.get(nbSym)],s[cbint.get(new cbint(1))]);
      cbstring.set(typ[cbint.get(nbSym)],s[cbint.get(new cbint(2))]);
      cbstring.set(signature[cbint.get(nbSym)],s[cbint.get(new cbint(3))]);
      cbstring.set(modifieur[cbint.get(nbSym)],s[cbint.get(new cbint(4))]);
      cbstring.set(mode[cbint.get(nbSym)],s[cbint.get(new cbint(5))]);
      cbstring.set(dym[cbint.get(nbSym)],s[cbint.get(new cbint(6))]);
      cbstring.set(portee[cbint.get(nbSym)],s[cbint.get(new cbint(7))]);
      cbint.set(nbParam[cbint.get(nbSym)],cbconversions.stoi(s[cbint.get(new cbint(8))]));
      cbint.set(ptrSym[cbint.get(nbSym)],cbconversions.stoi(s[cbint.get(new cbint(9))]));
      // Only the exact text "true" makes existe or bException true.
      cbboolean.set(existe[cbint.get(nbSym)],cbstring.cmpeq(s[cbint.get(new cbint(10))],new cbstring("true")));
      cbboolean.set(bException[cbint.get(nbSym)],cbstring.cmpeq(s[cbint.get(new cbint(11))],new cbstring("true")));
      cbint.set(nbSym,cbint.add(nbSym,new cbint(1)));
      cbint.inc(i);
      }
    }

  //////////////////////////////////////////////////
  // saveSym
  // sauvegarde des symboles de la classe courante
  // dans le fichier .sym 
  // pathSource = nom du source
  // le nom du fichier de sauvegarde des symboles
  // est le nom du source auquel on substitue le suffixe .sym
  //////////////////////////////////////////////////
  public void    saveSym(cbstring type,cbstring pathSource)throws Exception{
                 cbstring s1;
              cbtextfile w;
                   cbint i=new cbint();
    s1=new cbstring();
    w=new cbtextfile();
    // For example, "bc/fondamentaux/cbint.bcj" is saved to "bc/fondamentaux/cbint.sym".
    cbstring.set(s1,cbstring.add(pathToWithoutSuffixe(pathSource),new cbstring(".sym")));
    // Only symbols added since compiler set ptrSymClasse are written: the file's type symbol when
    // it was new, its declarations, and the hidden parameters and locals of its procedures. That
    // is the block loadSym appends when the file is not recompiled.
    cbtextfile.open(w,s1,new cbint(1));
    cbint.set(i,ptrSymClasse);
    while(cbboolean.get(cbint.cmplt(i,nbSym))){
      cbtextfile.println(w,symToRecord(i));
      cbint.set(i,cbint.add(i,new cbint(1)));
      }
    cbtextfile.close(w);
    }

  //////////////////////////////////////////////////
  // gus
  // get Un Symbole
  // recupère le prochain mot lexical
  //////////////////////////////////////////////////
  public void    gus(){
    try{
      // u always holds the current token, and an empty u is treated throughout the parser as the
      // end of the input. A lexer failure becomes an err at the current line.
      cbstring.set(u,cblexical.us(lex));
      }
    catch(Exception e){
      cbsystem.lastException=e;
      err(new cbstring("mot incorrect"));
      }
    }

  //////////////////////////////////////////////////
  // s
  // vérifie que u=s puis lit le mot suivant
  //////////////////////////////////////////////////
  public  void  s(cbstring s){
    // s is how the parser demands a fixed token. It stops on a mismatch and otherwise advances, so
    // after s(x) u holds the token that follows x.
    if(cbboolean.get(cbstring.cmpne(u,s))){err(cbstring.add(cbstring.add(new cbstring("Mot "),s),new cbstring(" attendu")));}
    gus();
    }
 
  //////////////////////////////////////////////////
  // vi
  // verification de l'identificateur u
  // vérifie que u est un identificateur
  //////////////////////////////////////////////////
  public  void vi(){
    // vi checks the token kind but does not advance. Callers read u afterwards and call gus
    // themselves.
    if(cbboolean.get(cbstring.cmpne(cblexical.getType(lex),IDENTIFICATEUR))){err(new cbstring("Identificateur attendu"));}
    }
  
  //////////////////////////////////////////////////
  // cvDim
  //////////////////////////////////////////////////
  public cbstring cvDim(cbstring y){
    // The shape letter becomes a Java array suffix: S gives "", T gives "[]" and A gives "[][]".
    // Any other letter is treated as an internal error.
    if(cbboolean.get(cbstring.cmpeq(y,SIMPLE))){return new cbstring("");}
    else if(cbboolean.get(cbstring.cmpeq(y,TABLEAU_1_DIM))){return new cbstring("[]");}
    else if(cbboolean.get(cbstring.cmpeq(y,TABLEAU_2_DIM))){return new cbstring("[][]");}
    errex(new cbstring("cvdim"));
    return new cbstring("");
    }

  //////////////////////////////////////////////////
  // plImport
  // écriture dans le fichier wImport
  //////////////////////////////////////////////////
  public void plImport(cbstring s){
    try{
      // A failed write to a buffer stops the compiler through errex, naming the writing method;
      // the other pl methods follow the same pattern.
      cbtextfile.println(wImport,s);
      }
    catch(Exception e){
      cbsystem.lastException=e;
      errex(new cbstring("pImport"));
      }
    }

  //////////////////////////////////////////////////
  // plCodeLocal
  // écriture dans le fichier codeLocal
  //////////////////////////////////////////////////
  public void plCodeLocal(cbstring s){
    try{
      cbtextfile.println(codeLocal,s);
      }
    catch(Exception e){
      cbsystem.lastException=e;
      errex(new cbstring("plCodeLocal"));
      }
    }

  //////////////////////////////////////////////////
  // plDclGlobales
  // écriture dans le fichier dclGlobales
  //////////////////////////////////////////////////
  public void plDclGlobales(cbstring s){
    try{
      cbtextfile.println(dclGlobales,s);
      }
    catch(Exception e){
      cbsystem.lastException=e;
      errex(new cbstring("plDclGlobales"));
      }
    }

  //////////////////////////////////////////////////
  // plHeritageInterface
  // écriture dans le fichier heritageInterface
  //////////////////////////////////////////////////
  public void plHeritageInterface(cbstring s){
    try{
      cbtextfile.println(heritageInterface,s);
      }
    catch(Exception e){
      cbsystem.lastException=e;
      errex(new cbstring("plHeritageInterface"));
      }
    }

  //////////////////////////////////////////////////
  // plCodeGlobal
  // écriture dans le fichier codeGlobal
  //////////////////////////////////////////////////
  public void plCodeGlobal(cbstring s){
    try{
      cbtextfile.println(codeGlobal,s);
      }
    catch(Exception e){
      cbsystem.lastException=e;
      errex(new cbstring("plCodeGlobal"));
      }
    }

  //////////////////////////////////////////////////
  // genDcl
  // génère les déclarations 
  // soit dans dclGlobales, soit dans codeLocal
  // suivant l'état de bDclGlobales
  //////////////////////////////////////////////////
  public void      genDcl(cbstring s){
    // bDclGlobales is true at class level and false inside a procedure or function body, so
    // class-level variables become fields of the generated class and local ones land in the method
    // body.
    if(cbboolean.get(bDclGlobales)){plDclGlobales(s);}
    else{plCodeLocal(s);}
    }

  //////////////////////////////////////////////////
  // gen
  // génère un certain code 
  // soit dans codeLocal, soit dans codeGlobal
  // suivant l'état de bCodeLocal
  //////////////////////////////////////////////////
  public void      gen(cbstring s){
    // bCodeLocal mirrors bDclGlobales. Statements at class level go to codeGlobal, which becomes
    // the body of the generated constructor; statements inside a procedure go to codeLocal with
    // their method.
    if(cbboolean.get(bCodeLocal)){plCodeLocal(s);}
    else{plCodeGlobal(s);}
    }

  //////////////////////////////////////////////////
  // verifType
  // si s est un type connu alors retourne   true
  // sinon retourne   false
  //////////////////////////////////////////////////
  public cbboolean verifType(cbstring s){
    // Unlike rech, this scan ignores existe and scope, so any TYPE symbol ever added counts.
    cbint i=new cbint();
    cbint.set(i,cbint.sub(nbSym,new cbint(1)));
    while(cbboolean.get(cbint.cmpge(i,new cbint(0)))){
      if(cbboolean.get(cbstring.cmpeq(mode[cbint.get(i)],TYPE))&&cbboolean.get(cbstring.cmpeq(identif[cbint.get(i)],s))){return new cbboolean(true);}
      cbint.set(i,cbint.sub(i,new cbint(1)));
      }
    return new cbboolean(false);
    }

  //////////////////////////////////////////////////
  // vt
  // vérifie si u est un type déjà déclaré
  // si c'est le cas alors err
  //////////////////////////////////////////////////
  public void    vt(){
    // u is the name about to be declared, so an object cannot take the name of any known type.
    if(cbboolean.get(verifType(u))){err(new cbstring("Interdit de declarer un objet avec le meme nom qu'un type'"));}
    }

  //////////////////////////////////////////////////
  // declareur
  // si le premier lexical est un nom de type
  // alors retourne declareur
  // sinon retourne le declareur null
  // un declareur s'écrit
  //    TYPE
  //    TYPE []
  //    TYPE [] []
  // le déclareur retourné est noté ainsi:
  // soit S (pour simple)
  //      T (pour tableau)
  //      A (pour tableau de tableau)
  // suivi du type
  //////////////////////////////////////////////////
  public cbstring declareur (){
                cbint i=new cbint();
                 cbstring y=new cbstring();
    // Types are searched from slot 0. If u is not a visible TYPE symbol, nothing is consumed and
    // the text "null" is returned as a marker that every caller compares against.
    cbint.set(i,rech(new cbint(0),u));
    if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){return new cbstring("null");}
    if(cbboolean.get(cbstring.cmpne(mode[cbint.get(i)],TYPE))){return new cbstring("null");}
    // The result is the shape letter followed by the Java class name. With the ini types, "int"
    // gives "Scbint", "int []" gives "Tcbint" and "int [] []" gives "Acbint". Callers split it
    // with charAt 0 and right from 1.
    gus();
    cbstring.set(y,SIMPLE);
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("[")))){
      gus();
      s(new cbstring("]"));
      cbstring.set(y,TABLEAU_1_DIM);
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring("[")))){
        gus();
        s(new cbstring("]"));
        cbstring.set(y,TABLEAU_2_DIM);
        }
      }
    return cbstring.add(y,typ[cbint.get(i)]);
    }

  //////////////////////////////////////////////////
  // dclVariable
  // declaration de variables
  // dclVariable :
  // si le premier lexical est un nom de type alors c'est une déclaration valide
  //    sinon soit la fin des déclarations soit une erreur
  //////////////////////////////////////////////////
  public cbboolean dclVariable(cbint k){
    cbstring t=new cbstring();
    cbstring y=new cbstring();
    cbstring portee=new cbstring();
    cbstring s=new cbstring();
    // Returning false without consuming anything lets listeDcl try the other declaration forms on
    // the same token.
    cbstring.set(s,declareur());
    if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){return new cbboolean(false);}
    cbstring.set(y,cbstring.charAt(s,new cbint(0)));
    cbstring.set(t,cbstring.right(s,new cbint(1)));
    vi();
    vt();
    // Class-level variables are marked ATTRIBUT in portee, and locals get a blank.
    if(cbboolean.get(bDclGlobales)){cbstring.set(portee,ATTRIBUT);}
    else{cbstring.set(portee,new cbstring(" "));}
    // k is the scope start for the duplicate check. classeDef is the current file's type, so
    // rechAttribut can later find this variable as an attribute of that class.
    ajout(portee,k,u,VARIABLE,y,t,pathToType(pathSourceCourant),new cbint(0));
    // Simple variables are created where they are declared, so "int x" emits "cbint x=new
    // cbint();". Arrays are only declared, so "int [] t" emits "cbint[] t;", and they get storage
    // later through dim.
    if(cbboolean.get(cbstring.cmpeq(y,SIMPLE))){
      genDcl(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(t,cvDim(y)),new cbstring(" ")),u),new cbstring("=new ")),t),cvDim(y)),new cbstring("();")));
      }
    else{genDcl(cbstring.add(cbstring.add(cbstring.add(cbstring.add(t,cvDim(y)),new cbstring(" ")),u),new cbstring(";")));}
    gus();
    // "int a, b" declares both names with the same shape and type. The declaration ends at the
    // first token that is not a comma, and no terminator is consumed.
    while(cbboolean.get(cbstring.cmpeq(u,new cbstring(",")))){
      gus();
      vi();
      vt();
      ajout(portee,k,u,VARIABLE,y,t,pathToType(pathSourceCourant),new cbint(0));
      if(cbboolean.get(cbstring.cmpeq(y,SIMPLE))){genDcl(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(t,cvDim(y)),new cbstring(" ")),u),new cbstring("=new ")),t),cvDim(y)),new cbstring("();")));}
      else{genDcl(cbstring.add(cbstring.add(cbstring.add(cbstring.add(t,cvDim(y)),new cbstring(" ")),u),new cbstring(";")));}
      gus();
      }
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // parametres
  // analyse les paramètres d'une procédure ou d'une fonction
  // retourne le nombre de paramètres
  //////////////////////////////////////////////////
 public    cbint parametres(cbint k){
                 cbstring s=new cbstring();
              cbstring t=new cbstring();
              cbstring y=new cbstring();
                    cbint j=new cbint();
    s(new cbstring("("));
    cbint.set(j,new cbint(0));
    // An empty u means the input ended before the closing parenthesis, which is reported after the
    // loop. Each parameter is added with the procedure's own index as scope start, so parameter
    // names must differ from each other and from the procedure's name.
    while(cbboolean.get(cbboolean.and(cbstring.cmpne(u,new cbstring("")),cbstring.cmpne(u,new cbstring(")"))))){
      cbstring.set(s,declareur());
      if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Declareur incorrect pour un parametre"));}
      cbstring.set(y,cbstring.charAt(s,new cbint(0)));
      cbstring.set(t,cbstring.right(s,new cbint(1)));
      vi();
      vt();
      ajout(new cbstring(" "),k,u,VARIABLE,y,t,pathToType(pathSourceCourant),new cbint(0));
      cbint.set(j,cbint.add(j,new cbint(1)));
      gus();
      // A comma is required between parameters, and after the last one u must be ")".
      if(cbboolean.get(cbboolean.and(cbstring.cmpne(u,new cbstring("")),cbstring.cmpne(u,new cbstring(")"))))){s(new cbstring(","));}
      }
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("")))){err(new cbstring(") manquante a la fin des parametres"));}
    gus();
    // j becomes the caller's nbParam. The parameters occupy the slots right after the procedure's
    // own symbol, an order that genSignature and the header generation rely on.
    return j;
    }
    
  //////////////////////////////////////////////////
  // getSignature
  // retourne la signature du symbole dont le pointeur est k
  //////////////////////////////////////////////////
  public cbstring getSignature(cbint k){
    // The signature of a single value is shape, type and a semicolon: "Scbint;" for a simple int,
    // "Tcbstring;" for a string array. For a function symbol, this is its result type.
    return cbstring.add(cbstring.add(dym[cbint.get(k)],typ[cbint.get(k)]),new cbstring(";"));
    }

  //////////////////////////////////////////////////
  // genSignature
  // genère la signature s; suivie des signatures des n symboles
  // a partir du symbole k
  //////////////////////////////////////////////////
  public cbstring genSignature(cbstring s,cbint k,cbint n){
    cbint i=new cbint();
    cbstring t=new cbstring();
    // A procedure f whose parameters int a and string [] b sit at k and k+1 gives
    // "f;Scbint;Tcbstring;". Call sites build the same text from their argument types, and
    // rechSignature matches it exactly.
    cbstring.set(t,cbstring.add(s,new cbstring(";")));
    cbint.set(i,k);
    while(cbboolean.get(cbint.cmplt(i,cbint.add(k,n)))){
      cbstring.set(t,cbstring.add(t,getSignature(i)));
      cbint.set(i,cbint.add(i,new cbint(1)));
      }
    return t;
    }

  //////////////////////////////////////////////////
  // rechSignature
  // recherche une signature en commencant par le pointeur le + haut
  //////////////////////////////////////////////////
  public  cbint rechSignature(cbstring s){
                // The newest match wins and existe is ignored, so prototypes, definitions and
                // operators reloaded from the type files are all reachable.
                cbint i=new cbint();
    cbint.set(i,cbint.sub(nbSym,new cbint(1)));
    while(cbboolean.get(cbint.cmpge(i,new cbint(0)))){
      if(cbboolean.get(cbstring.cmpeq(signature[cbint.get(i)],s))){return i;}
      cbint.set(i,cbint.sub(i,new cbint(1)));
      }
    return cbint.neg(new cbint(1));
    }

  //////////////////////////////////////////////////
  // rechAttribut
  // recherche de l'attribut e dans la classe x
  //////////////////////////////////////////////////
  public cbint rechAttribut(cbstring x,cbstring e){
    // x is a class name as stored in typ, so "v.f" looks for f among the symbols whose classeDef
    // is v's type. existe is ignored, so attributes reloaded from that type's .sym are found.
    cbint i=new cbint();
    cbint.set(i,cbint.sub(nbSym,new cbint(1)));
    while(cbboolean.get(cbint.cmpge(i,new cbint(0)))){
      if(cbboolean.get(cbstring.cmpeq(classeDef[cbint.get(i)],x))&&cbboolean.get(cbstring.cmpeq(identif[cbint.get(i)],e))){return i;}
      cbint.set(i,cbint.sub(i,new cbint(1)));
      }
    return cbint.neg(new cbint(1));
    }

  //////////////////////////////////////////////////
  // codeJava
  //////////////////////////////////////////////////
  public cbboolean codeJava(){
    // Tokens are copied one at a time, each followed by a space and written on its own output
    // line, until end. The embedded Java is therefore rebuilt from lexer tokens rather than copied
    // as raw text.
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("java")))){return new cbboolean(false);}
    gus();
    while(cbboolean.get(cbboolean.and(cbstring.cmpne(u,new cbstring("")),cbstring.cmpne(u,new cbstring("end"))))){
      // An import inside a java block would end up in the class body, so imports must use the
      // import statement instead.
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring("import")))){err(new cbstring("directive import interdite dans instruction java"));}
      // At class level the copied text goes to dclGlobales as class members. Inside a procedure it
      // goes through gen to codeLocal as statements of the method.
      if(cbboolean.get(bDclGlobales)){genDcl(cbstring.add(u,new cbstring(" ")));}
      else{gen(cbstring.add(u,new cbstring(" ")));}
      gus();
      }
    // Reaching the end of input before end is an error, and after end the word java must follow.
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("")))){err(new cbstring("end java attendu"));}
    gus();
    s(new cbstring("java"));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // genNeg
  // génère la négation à placer sur la pile
  //////////////////////////////////////////////////
  public void    genNeg(cbstring s){
   cbint i=new cbint();
    // Unary minus is resolved like any operator. For an int operand the key "neg;Scbint;" must
    // exist, and its declaring class qualifies the call, so the operand code x on the stack
    // becomes "cbint.neg(x)" with the operand's signature.
    cbint.set(i,rechSignature(cbstring.add(new cbstring("neg;"),s)));
    if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(new cbstring("operateur moins unaire incorrect"));}
    cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(classeDef[cbint.get(i)],new cbstring(".neg(")),cbstringstack.pop(pile)),new cbstring(")")));
    }

  //////////////////////////////////////////////////
  // reference
  //////////////////////////////////////////////////
  public cbstring reference(){
   cbint i=new cbint();
    cbint j=new cbint();
    cbint k=new cbint();
    cbstring t1=new cbstring();
    cbstring t2=new cbstring();
    // reference handles a variable, optionally indexed or followed by one attribute. It pushes the
    // Java text on pile and returns its signature, or returns "null" without consuming tokens when
    // u is not a visible variable.
    if(cbboolean.get(cbstring.cmpne(cblexical.getType(lex),IDENTIFICATEUR))){return new cbstring("null");}
    cbint.set(i,new cbint(0));
    // Inside a public static procedure or function, the search starts at that procedure's own
    // symbol, so only its parameters and locals are found. Class-level variables, which become
    // instance fields, stay out of reach of the static Java method.
    if(cbboolean.get(cbint.cmpne(ptrSymProcFonctionCourante,cbint.neg(new cbint(1))))&&cbboolean.get(cbstring.cmpeq(modifieur[cbint.get(ptrSymProcFonctionCourante)],new cbstring("public static ")))){
      cbint.set(i,ptrSymProcFonctionCourante);
      }
    cbint.set(j,rech(i,u));
    if(cbboolean.get(cbint.cmpeq(j,cbint.neg(new cbint(1))))){return new cbstring("null");}
    // Only VARIABLE symbols are references. Procedures, functions and types fall through to the
    // other operand parsers.
    if(cbboolean.get(cbstring.cmpne(mode[cbint.get(j)],VARIABLE))){return new cbstring("null");}
    if(cbboolean.get(cbstring.cmpeq(dym[cbint.get(j)],SIMPLE))){
      gus();
      // "v.f" is resolved in v's type, and the attribute's own shape decides whether indices may
      // follow. The generated text is "v.f", "v.f[cbint.get(e)]" or
      // "v.f[cbint.get(e1)][cbint.get(e2)]".
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring(".")))){
        gus();
        cbint.set(k,rechAttribut(typ[cbint.get(j)],u));
        if(cbboolean.get(cbint.cmpeq(k,cbint.neg(new cbint(1))))){err(cbstring.add(cbstring.add(cbstring.add(new cbstring("Attribut "),u),new cbstring(" non trouve dans la classe ")),typ[cbint.get(j)]));}
        gus();
        if(cbboolean.get(cbstring.cmpeq(dym[cbint.get(k)],SIMPLE))){
          cbstringstack.push(pile,cbstring.add(cbstring.add(identif[cbint.get(j)],new cbstring(".")),identif[cbint.get(k)]));
          return getSignature(k);
          }
        else if(cbboolean.get(cbstring.cmpeq(dym[cbint.get(k)],TABLEAU_1_DIM))){
          if(cbboolean.get(cbstring.cmpeq(u,new cbstring("[")))){
            gus();
            t1=expression();
            if(cbboolean.get(cbstring.cmpeq(t1,new cbstring("null")))){err(new cbstring("Expression incorrecte apres ["));}
            // An index must be a simple int expression, signature "Scbint;". Its code is popped
            // after the closing bracket and wrapped in cbint.get to give a Java int.
            if(cbboolean.get(cbstring.cmpne(t1,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attendu apres ["));}
            s(new cbstring("]"));
            cbstring.set(t1,cbstringstack.pop(pile));
            // Indexing a one-dimensional attribute yields one element, so the returned signature
            // switches to shape S with the attribute's type.
            cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(identif[cbint.get(j)],new cbstring(".")),identif[cbint.get(k)]),new cbstring("[cbint.get(")),t1),new cbstring(")]")));
            return cbstring.add(cbstring.add(SIMPLE,typ[cbint.get(k)]),new cbstring(";"));
            }
          else{
            // Without brackets the whole array is the value and keeps its shape, as needed by
            // length, collength and array assignment.
            cbstringstack.push(pile,cbstring.add(cbstring.add(identif[cbint.get(j)],new cbstring(".")),identif[cbint.get(k)]));
            return cbstring.add(cbstring.add(TABLEAU_1_DIM,typ[cbint.get(k)]),new cbstring(";"));
            }
          }
        else if(cbboolean.get(cbstring.cmpeq(dym[cbint.get(k)],TABLEAU_2_DIM))){
          if(cbboolean.get(cbstring.cmpeq(u,new cbstring("[")))){
            gus();
            t1=expression();
            if(cbboolean.get(cbstring.cmpeq(t1,new cbstring("null")))){err(new cbstring("Expression incorrecte apres ["));}
            if(cbboolean.get(cbstring.cmpne(t1,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attendu apres ["));}
            s(new cbstring("]"));
            s(new cbstring("["));
            t2=expression();
            if(cbboolean.get(cbstring.cmpeq(t2,new cbstring("null")))){err(new cbstring("Expression incorrecte apres ["));}
            if(cbboolean.get(cbstring.cmpne(t2,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attendu apres ["));}
            s(new cbstring("]"));
            // The second index was pushed last, so it is popped first.
            cbstring.set(t2,cbstringstack.pop(pile));
            cbstring.set(t1,cbstringstack.pop(pile));
            cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(
                            cbstring.add(cbstring.add(identif[cbint.get(j)],new cbstring(".")),identif[cbint.get(k)]),
                            new cbstring("[cbint.get(")),t1),
                            new cbstring(")][cbint.get(")),t2),
                            new cbstring(")]")));
            return cbstring.add(cbstring.add(SIMPLE,typ[cbint.get(k)]),new cbstring(";"));
            }
          else{
            cbstringstack.push(pile,cbstring.add(cbstring.add(identif[cbint.get(j)],new cbstring(".")),identif[cbint.get(k)]));
            return cbstring.add(cbstring.add(TABLEAU_2_DIM,typ[cbint.get(k)]),new cbstring(";"));
            }
          }
        else{err(new cbstring("reference 735"));
          }
        return new cbstring("null");
        }
      else{cbstringstack.push(pile,identif[cbint.get(j)]);
        // A simple variable with no dot pushes just its name and returns its own signature.
        return getSignature(j);
        }
      }
    else if(cbboolean.get(cbstring.cmpeq(dym[cbint.get(j)],TABLEAU_1_DIM))){
      // Arrays are used either whole or fully indexed. For a two-dimensional array, a first
      // bracket requires the second one as well.
      gus();
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring("[")))){
        gus();
        t1=expression();
        if(cbboolean.get(cbstring.cmpeq(t1,new cbstring("null")))){err(new cbstring("Expression incorrecte apres ["));}
        if(cbboolean.get(cbstring.cmpne(t1,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attendu apres ["));}
        s(new cbstring("]"));
        cbstring.set(t1,cbstringstack.pop(pile));
        // For an int array t, "t[i+1]" pushes "t[cbint.get(cbint.add(i,new cbint(1)))]" and
        // returns "Scbint;", given an add operator for two ints in the int type.
        cbstringstack.push(pile,cbstring.add(cbstring.add(
                        cbstring.add(identif[cbint.get(j)],new cbstring("[cbint.get(")),t1),
                        new cbstring(")]")));
        return cbstring.add(cbstring.add(SIMPLE,typ[cbint.get(j)]),new cbstring(";"));
        }
      else{cbstringstack.push(pile,identif[cbint.get(j)]);
        return cbstring.add(cbstring.add(TABLEAU_1_DIM,typ[cbint.get(j)]),new cbstring(";"));
        }
      }
    else if(cbboolean.get(cbstring.cmpeq(dym[cbint.get(j)],TABLEAU_2_DIM))){
      gus();
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring("[")))){
        gus();
        t1=expression();
        if(cbboolean.get(cbstring.cmpeq(t1,new cbstring("null")))){err(new cbstring("Expression incorrecte apres ["));}
        if(cbboolean.get(cbstring.cmpne(t1,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attendu apres ["));}
        s(new cbstring("]"));
        s(new cbstring("["));
        t2=expression();
        if(cbboolean.get(cbstring.cmpeq(t2,new cbstring("null")))){err(new cbstring("Expression incorrecte apres ["));}
        if(cbboolean.get(cbstring.cmpne(t2,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attendu apres ["));}
        s(new cbstring("]"));
        cbstring.set(t2,cbstringstack.pop(pile));
        cbstring.set(t1,cbstringstack.pop(pile));
        cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(identif[cbint.get(j)],new cbstring("[cbint.get(")),t1),new cbstring(")][cbint.get(")),t2),new cbstring(")]")));
        return cbstring.add(cbstring.add(SIMPLE,typ[cbint.get(j)]),new cbstring(";"));
        }
      else{cbstringstack.push(pile,identif[cbint.get(j)]);
        return cbstring.add(cbstring.add(TABLEAU_2_DIM,typ[cbint.get(j)]),new cbstring(";"));
        }
      }
    else{err(new cbstring("reference 1"));}
    err(new cbstring("reference 2"));
    return new cbstring("null");
    }

  //////////////////////////////////////////////////
  // appelFonctionPredefinie
  //////////////////////////////////////////////////
  public cbstring appelFonctionPredefinie(){
    cbstring s=new cbstring();
    cbstring y=new cbstring();
    // length(t) replaces the array code on the stack with "new cbint(t.length)" and has type int.
    // For a two-dimensional array this gives the number of rows.
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("length")))){
      gus();
      s(new cbstring("("));
      cbstring.set(s,reference());
      if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Identificateur attendu apres length"));}
      cbstring.set(y,cbstring.charAt(s,new cbint(0)));
      if(cbboolean.get(cbstring.cmpeq(y,TABLEAU_1_DIM))){
        cbstringstack.push(pile,cbstring.add(cbstring.add(new cbstring("new cbint("),cbstringstack.pop(pile)),new cbstring(".length)")));
        }
      else if(cbboolean.get(cbstring.cmpeq(y,TABLEAU_2_DIM))){
        cbstringstack.push(pile,cbstring.add(cbstring.add(new cbstring("new cbint("),cbstringstack.pop(pile)),new cbstring(".length)")));
        }
      else{err(new cbstring("Tableau a 1 ou 2 dimensions attendu apres length"));}
      // The result is always a simple int, whatever the array's element type.
      s(new cbstring(")"));
      return new cbstring("Scbint;");
      }
    // collength(a) gives the length of row 0, "new cbint(a[0].length)", which holds for every row
    // because dim allocates two-dimensional arrays with one column count.
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("collength")))){
      gus();
      s(new cbstring("("));
      cbstring.set(s,reference());
      if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Identificateur attendu apres length"));}
      cbstring.set(y,cbstring.charAt(s,new cbint(0)));
      if(cbboolean.get(cbstring.cmpeq(y,TABLEAU_2_DIM))){
        cbstringstack.push(pile,cbstring.add(cbstring.add(new cbstring("new cbint("),cbstringstack.pop(pile)),new cbstring("[0].length)")));
        }
      else{err(new cbstring("Tableau a 2 dimensions attendu apres length"));}
      s(new cbstring(")"));
      return new cbstring("Scbint;");
      }
    return new cbstring("null");
    }

  //////////////////////////////////////////////////
  // passageParametres
  // retourne la concatenation des signatures des parametres effectifs
  // et place le code des parametres sur la pile
  //////////////////////////////////////////////////
  public cbstring passageParametres(){
                    cbstring t=new cbstring();
                    cbstring s=new cbstring();
                    cbstring w=new cbstring();
    // t collects the argument signatures and w the Java argument list. "(a, 2)" with a simple int
    // a gives t "Scbint;Scbint;" and w "(a,new cbint(2))"; a call with no arguments gives "" and
    // "()".
    cbstring.set(t,new cbstring(""));
    cbstring.set(w,new cbstring("("));
    s(new cbstring("("));
    while(cbboolean.get(cbboolean.and(cbstring.cmpne(u,new cbstring(")")),cbstring.cmpne(u,new cbstring(""))))){
      cbstring.set(s,expression());
      if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Expression incorrecte"));}
      cbstring.set(t,cbstring.add(t,s));
      // Each argument's code is popped right after it is parsed, and the finished list is pushed
      // as a single entry for the caller.
      cbstring.set(w,cbstring.add(w,cbstringstack.pop(pile)));
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring(",")))){
        gus();
        cbstring.set(w,cbstring.add(w,new cbstring(",")));
        }
      }
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("")))){err(new cbstring("symbole ) manquant a la fin de passage de parametres"));}
    s(new cbstring(")"));
    cbstring.set(w,cbstring.add(w,new cbstring(")")));
    cbstringstack.push(pile,w);
    return t;
    }

  //////////////////////////////////////////////////
  // appelFonction
  //////////////////////////////////////////////////
  public cbstring appelFonction(){
              cbint i=new cbint();
             cbboolean b=new cbboolean();
               cbstring t=new cbstring();
               cbstring s=new cbstring();
              cbstring w=new cbstring();
    // The name must belong to a function or function prototype. The overload is then chosen by the
    // full key "name;" plus the argument signatures, so arguments must match the parameter shapes
    // and types exactly.
    cbint.set(i,rech(new cbint(0),u));
    if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){return new cbstring("null");}
    if(cbboolean.get(cbboolean.and(cbstring.cmpne(mode[cbint.get(i)],FONCTION),cbstring.cmpne(mode[cbint.get(i)],PROTO_FONCTION)))){return new cbstring("null");}
    cbstring.set(s,u);
    gus();
    cbstring.set(w,passageParametres());
    cbint.set(i,rechSignature(cbstring.add(cbstring.add(s,new cbstring(";")),w)));
    if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(cbstring.add(new cbstring("Verifier les types des parametres lors de l'appel de la fonction "),s));}
    if(cbboolean.get(cbboolean.and(cbstring.cmpne(mode[cbint.get(i)],FONCTION),cbstring.cmpne(mode[cbint.get(i)],PROTO_FONCTION)))){err(new cbstring("Erreur interne : instAppelProcedure 2"));}
    // A function declared in another source can be called only if it is public static. Within the
    // same source, instance functions may also be called.
    if(cbboolean.get(cbstring.cmpne(classeDef[cbint.get(i)],pathToType(pathSourceCourant)))&&cbboolean.get(cbstring.cmpne(modifieur[cbint.get(i)],new cbstring("public static ")))){err(new cbstring("Appel d'une fonction non public externe au source"));}
    if(cbboolean.get(cbint.cmpeq(ptrSymProcFonctionCourante,cbint.neg(new cbint(1))))){
      cbboolean.set(b,new cbboolean(true));
      }
    else{
      cbboolean.set(b,cbboolean.cmpeq(bException[cbint.get(ptrSymProcFonctionCourante)],new cbboolean(false)));
      }
    // When the caller is at class level, or in a procedure or function without exception, calling
    // code declared with exception needs an enclosing try, meaning bTry above 0. Inside an
    // exception-declaring caller, the call may simply propagate.
    if(cbboolean.get(cbboolean.and(cbboolean.and(b,bException[cbint.get(i)]),cbint.cmpeq(bTry,new cbint(0))))){err(cbstring.add(cbstring.add(new cbstring("L'appel de la fonction "),identif[cbint.get(i)]),new cbstring(" doit etre dans une instruction try")));}
    cbstring.set(t,new cbstring(""));
    // Public static functions are qualified with their declaring class, as in "cbint.add(...)".
    // Other functions are called unqualified on the current object.
    if(cbboolean.get(cbstring.cmpeq(modifieur[cbint.get(i)],new cbstring("public static ")))){cbstring.set(t,cbstring.add(cbstring.add(t,classeDef[cbint.get(i)]),new cbstring(".")));}
    cbstring.set(t,cbstring.add(t,identif[cbint.get(i)]));
    // The argument list pushed by passageParametres is popped and replaced by the complete call
    // text.
    cbstringstack.push(pile,cbstring.add(t,cbstringstack.pop(pile)));
    return getSignature(i);
    }

  //////////////////////////////////////////////////
  // facteurArithmetique
  //////////////////////////////////////////////////
  public cbstring facteurArithmetique(){
    cbstring s=new cbstring();
    cbboolean b=new cbboolean();
    // The minus is consumed first and applied through genNeg once the operand has been built, so
    // "-x" needs a neg operator for x's type.
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("-")))){gus();
      cbboolean.set(b,new cbboolean(true));
      }
    else{cbboolean.set(b,new cbboolean(false));
      }
    // Literals are recognized by token kind and wrapped in a constructor of the matching class: 42
    // becomes "new cbint(42)", 1.5 becomes "new cbdouble(1.5)" and true becomes "new
    // cbboolean(true)". Their signatures are Scbint;, Scbdouble; and Scbboolean;.
    cbstring.set(s,cblexical.getType(lex));
    if(cbboolean.get(cbstring.cmpeq(s,ENTIER))){
      cbstringstack.push(pile,cbstring.add(cbstring.add(new cbstring("new cbint("),u),new cbstring(")")));
      gus();
      if(cbboolean.get(b)){genNeg(new cbstring("Scbint;"));}
      return cbstring.add(cbstring.add(SIMPLE,new cbstring("cbint")),new cbstring(";"));
      }
    else if(cbboolean.get(cbstring.cmpeq(s,REEL))){
      cbstringstack.push(pile,cbstring.add(cbstring.add(new cbstring("new cbdouble("),u),new cbstring(")")));
      gus();
      if(cbboolean.get(b)){genNeg(new cbstring("Scbdouble;"));}
      return cbstring.add(cbstring.add(SIMPLE,new cbstring("cbdouble")),new cbstring(";"));
      }
    else if(cbboolean.get(cbstring.cmpeq(s,LITTERAL))){
      cbstringstack.push(pile,cbstring.add(cbstring.add(new cbstring("new cbstring("),u),new cbstring(")")));
      gus();
      if(cbboolean.get(b)){genNeg(new cbstring("Scbstring;"));}
      return cbstring.add(cbstring.add(SIMPLE,new cbstring("cbstring")),new cbstring(";"));
      }
    else if(cbboolean.get(cbstring.cmpeq(s,BOOLEEN))){
      cbstringstack.push(pile,cbstring.add(cbstring.add(new cbstring("new cbboolean("),u),new cbstring(")")));
      gus();
      if(cbboolean.get(b)){genNeg(new cbstring("Scbboolean;"));}
      return cbstring.add(cbstring.add(SIMPLE,new cbstring("cbboolean")),new cbstring(";"));
      }
    else if(cbboolean.get(cbstring.cmpeq(u,new cbstring("(")))){
      gus();
      cbstring.set(s,expression());
      if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Expression incorrecte apres ("));}
      if(cbboolean.get(b)){genNeg(s);}
      s(new cbstring(")"));
      return s;
      }
    // The order matters: predefined functions, then variables, then function calls. reference
    // returns "null" for anything that is not a visible variable, leaving a function name
    // unconsumed for appelFonction.
    cbstring.set(s,appelFonctionPredefinie());
    if(cbboolean.get(cbstring.cmpne(s,new cbstring("null")))){
      if(cbboolean.get(b)){genNeg(s);}
      return s;
      }
    cbstring.set(s,reference());
    if(cbboolean.get(cbstring.cmpne(s,new cbstring("null")))){
      if(cbboolean.get(b)){genNeg(s);}
      return s;
      }
    cbstring.set(s,appelFonction());
    if(cbboolean.get(cbstring.cmpne(s,new cbstring("null")))){
      if(cbboolean.get(b)){genNeg(s);}
      return s;
      }
    return new cbstring("null");
    }

  //////////////////////////////////////////////////
  // termeArithmetique
  //////////////////////////////////////////////////
    public cbstring termeArithmetique ( ) {
                cbint i=new cbint();
                cbstring j=new cbstring();
                 cbstring z=new cbstring();
                 cbstring z1=new cbstring();
                 cbstring z2=new cbstring();
                 cbstring s=new cbstring();
                 cbstring s1=new cbstring();
                 cbstring s2=new cbstring();
    cbint.set(i,cbint.neg(new cbint(1)));
    // Operators chain from left to right, so for ints a*b/c becomes "cbint.div(cbint.mul(a,b),c)".
    // The operator name and both operand signatures form the lookup key, for example
    // "mul;Scbint;Scbint;", and the matching symbol's class qualifies the call.
    cbstring.set(z1,facteurArithmetique());
    if(cbboolean.get(cbstring.cmpeq(z1,new cbstring("null")))){return new cbstring("null");}
    cbstring.set(z,z1);
    while(cbboolean.get(cbboolean.or(cbboolean.or(cbstring.cmpeq(u,new cbstring("*")),cbstring.cmpeq(u,new cbstring("/"))),cbstring.cmpeq(u,new cbstring("%"))))){
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring("*")))){cbstring.set(s,new cbstring("mul"));}
      else if(cbboolean.get(cbstring.cmpeq(u,new cbstring("/")))){cbstring.set(s,new cbstring("div"));}
      else{cbstring.set(s,new cbstring("mod"));}
      cbstring.set(j,u);
      gus();
      cbstring.set(z2,facteurArithmetique());
      if(cbboolean.get(cbstring.cmpeq(z2,new cbstring("null")))){err(cbstring.add(new cbstring("Facteur arithmetique attendu apres "),j));}
      cbint.set(i,rechSignature(cbstring.add(cbstring.add(cbstring.add(s,new cbstring(";")),z),z2)));
      if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(cbstring.add(cbstring.add(new cbstring("operateur "),j),new cbstring(" incorrect")));}
      // The right operand was pushed last, so it is popped first, and the left one comes from
      // below it.
      cbstring.set(s2,cbstringstack.pop(pile));
      cbstring.set(s1,cbstringstack.pop(pile));
      cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(classeDef[cbint.get(i)],new cbstring(".")),s),new cbstring("(")),s1),new cbstring(",")),s2),new cbstring(")")));
      // The result type becomes the operator's return signature, and the next operator in the chain
      // is matched against it.
      cbstring.set(z,getSignature(i));
      }
    return z;
    }

  //////////////////////////////////////////////////
  // expressionArithmetique
  //////////////////////////////////////////////////
    public cbstring expressionArithmetique ( ) {
                cbint i=new cbint();
                cbstring j=new cbstring();
                 cbstring z=new cbstring();
                 cbstring z1=new cbstring();
                 cbstring z2=new cbstring();
                 cbstring s=new cbstring();
                 cbstring s1=new cbstring();
                 cbstring s2=new cbstring();
    cbint.set(i,cbint.neg(new cbint(1)));
    // Addition and subtraction use the same scheme one level up, so * / % bind tighter than + and
    // -. For ints, "a+b*c" becomes "cbint.add(a,cbint.mul(b,c))".
    cbstring.set(z1,termeArithmetique());
    if(cbboolean.get(cbstring.cmpeq(z1,new cbstring("null")))){return new cbstring("null");}
    cbstring.set(z,z1);
    while(cbboolean.get(cbboolean.or(cbstring.cmpeq(u,new cbstring("+")),cbstring.cmpeq(u,new cbstring("-"))))){
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring("+")))){cbstring.set(s,new cbstring("add"));}
      else{cbstring.set(s,new cbstring("sub"));}
      cbstring.set(j,u);
      gus();
      cbstring.set(z2,termeArithmetique());
      if(cbboolean.get(cbstring.cmpeq(z2,new cbstring("null")))){err(cbstring.add(new cbstring("Terme arithmetique attendu apres "),j));}
      cbint.set(i,rechSignature(cbstring.add(cbstring.add(cbstring.add(s,new cbstring(";")),z),z2)));
      if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(cbstring.add(cbstring.add(new cbstring("operateur "),j),new cbstring(" incorrect")));}
      cbstring.set(s2,cbstringstack.pop(pile));
      cbstring.set(s1,cbstringstack.pop(pile));
      cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(classeDef[cbint.get(i)],new cbstring(".")),s),new cbstring("(")),s1),new cbstring(",")),s2),new cbstring(")")));
      cbstring.set(z,getSignature(i));
      }
    return z;
    }

  //////////////////////////////////////////////////
  // facteurBooleen
  //////////////////////////////////////////////////
    public cbstring facteurBooleen      ( ) {
                cbint i=new cbint();
                cbstring j=new cbstring();
                 cbstring z=new cbstring();
                 cbstring z1=new cbstring();
                 cbstring z2=new cbstring();
                 cbstring s=new cbstring();
                 cbstring s1=new cbstring();
                 cbstring s2=new cbstring();
    cbint.set(i,cbint.neg(new cbint(1)));
    // Comparisons sit above + and -, so "a+1<b" compares the sum. cmplt, cmple, cmpgt, cmpge,
    // cmpeq and cmpne are looked up like the arithmetic operators, so each type must declare them.
    // The result signature, normally Scbboolean;, is what a chained comparison would be matched
    // against.
    cbstring.set(z1,expressionArithmetique());
    if(cbboolean.get(cbstring.cmpeq(z1,new cbstring("null")))){return new cbstring("null");}
    cbstring.set(z,z1);
    while(cbboolean.get(cbboolean.or(cbboolean.or(cbboolean.or(cbboolean.or(cbboolean.or(cbstring.cmpeq(u,new cbstring("<")),cbstring.cmpeq(u,new cbstring("<="))),cbstring.cmpeq(u,new cbstring(">"))),cbstring.cmpeq(u,new cbstring(">="))),cbstring.cmpeq(u,new cbstring("=="))),cbstring.cmpeq(u,new cbstring("!="))))){
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring("<")))){cbstring.set(s,new cbstring("cmplt"));}
      else if(cbboolean.get(cbstring.cmpeq(u,new cbstring("<=")))){cbstring.set(s,new cbstring("cmple"));}
      else if(cbboolean.get(cbstring.cmpeq(u,new cbstring(">")))){cbstring.set(s,new cbstring("cmpgt"));}
      else if(cbboolean.get(cbstring.cmpeq(u,new cbstring(">=")))){cbstring.set(s,new cbstring("cmpge"));}
      else if(cbboolean.get(cbstring.cmpeq(u,new cbstring("==")))){cbstring.set(s,new cbstring("cmpeq"));}
      else{cbstring.set(s,new cbstring("cmpne"));}
      cbstring.set(j,u);
      gus();
      cbstring.set(z2,expressionArithmetique());
      if(cbboolean.get(cbstring.cmpeq(z2,new cbstring("null")))){err(cbstring.add(new cbstring("Expression arithmetique attendu apres "),j));}
      cbint.set(i,rechSignature(cbstring.add(cbstring.add(cbstring.add(s,new cbstring(";")),z),z2)));
      if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(cbstring.add(cbstring.add(new cbstring("operateur "),j),new cbstring(" incorrect")));}
      cbstring.set(s2,cbstringstack.pop(pile));
      cbstring.set(s1,cbstringstack.pop(pile));
      cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(classeDef[cbint.get(i)],new cbstring(".")),s),new cbstring("(")),s1),new cbstring(",")),s2),new cbstring(")")));
      cbstring.set(z,getSignature(i));
      }
    return z;
    }

  //////////////////////////////////////////////////
  // termeBooleen
  //////////////////////////////////////////////////
    public cbstring termeBooleen        ( ) {
                cbint i=new cbint();
                cbstring j=new cbstring();
                 cbstring z=new cbstring();
                 cbstring z1=new cbstring();
                 cbstring z2=new cbstring();
                 cbstring s=new cbstring();
                 cbstring s1=new cbstring();
                 cbstring s2=new cbstring();
    cbint.set(i,cbint.neg(new cbint(1)));
    cbstring.set(z1,facteurBooleen());
    if(cbboolean.get(cbstring.cmpeq(z1,new cbstring("null")))){return new cbstring("null");}
    cbstring.set(z,z1);
    // and binds tighter than or, so "p or q and r" becomes "cbboolean.or(p,cbboolean.and(q,r))"
    // when the boolean type declares both operators. The generated code evaluates both sides,
    // since they are plain method arguments.
    while(cbboolean.get(cbstring.cmpeq(u,new cbstring("and")))){
      cbstring.set(s,new cbstring("and"));
      cbstring.set(j,u);
      gus();
      cbstring.set(z2,facteurBooleen());
      if(cbboolean.get(cbstring.cmpeq(z2,new cbstring("null")))){err(cbstring.add(new cbstring("Facteur booleen attendu apres "),j));}
      cbint.set(i,rechSignature(cbstring.add(cbstring.add(cbstring.add(s,new cbstring(";")),z),z2)));
      if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(cbstring.add(cbstring.add(new cbstring("operateur "),j),new cbstring(" incorrect")));}
      cbstring.set(s2,cbstringstack.pop(pile));
      cbstring.set(s1,cbstringstack.pop(pile));
      cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(classeDef[cbint.get(i)],new cbstring(".")),s),new cbstring("(")),s1),new cbstring(",")),s2),new cbstring(")")));
      cbstring.set(z,getSignature(i));
      }
    return z;
    }

  //////////////////////////////////////////////////
  // expression
  //////////////////////////////////////////////////
    public cbstring expression          ( ) {
                cbint i=new cbint();
                cbstring j=new cbstring();
                 cbstring z=new cbstring();
                 cbstring z1=new cbstring();
                 cbstring z2=new cbstring();
                 cbstring s=new cbstring();
                 cbstring s1=new cbstring();
                 cbstring s2=new cbstring();
    cbint.set(i,cbint.neg(new cbint(1)));
    cbstring.set(z1,termeBooleen());
    if(cbboolean.get(cbstring.cmpeq(z1,new cbstring("null")))){return new cbstring("null");}
    cbstring.set(z,z1);
    // At the top of the chain, a successful expression leaves exactly one entry on pile and
    // returns its signature. It returns "null" when no operand starts at u.
    while(cbboolean.get(cbstring.cmpeq(u,new cbstring("or")))){
      cbstring.set(s,new cbstring("or"));
      cbstring.set(j,u);
      gus();
      cbstring.set(z2,termeBooleen());
      if(cbboolean.get(cbstring.cmpeq(z2,new cbstring("null")))){err(cbstring.add(new cbstring("Terme booleen attendu apres "),j));}
      cbint.set(i,rechSignature(cbstring.add(cbstring.add(cbstring.add(s,new cbstring(";")),z),z2)));
      if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(cbstring.add(cbstring.add(new cbstring("operateur "),j),new cbstring(" incorrect")));}
      cbstring.set(s2,cbstringstack.pop(pile));
      cbstring.set(s1,cbstringstack.pop(pile));
      cbstringstack.push(pile,cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(classeDef[cbint.get(i)],new cbstring(".")),s),new cbstring("(")),s1),new cbstring(",")),s2),new cbstring(")")));
      cbstring.set(z,getSignature(i));
      }
    return z;
    }

  //////////////////////////////////////////////////
  // instReturn
  //////////////////////////////////////////////////
    public cbboolean instReturn ( ) {
    cbstring s=new cbstring();
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("return")))){return new cbboolean(false);}
    // return outside any procedure or function is an error.
    if(cbboolean.get(cbint.cmpeq(ptrSymProcFonctionCourante,cbint.neg(new cbint(1))))){err(new cbstring("Instruction return hors d'une procedure ou d'une fonction"));}
    gus();
    // In a procedure nothing after return is read. In a function, the expression must have exactly
    // the function's result signature, for example "Scbint;" for a func int.
    if(cbboolean.get(cbstring.cmpeq(mode[cbint.get(ptrSymProcFonctionCourante)],PROCEDURE))){
      gen(new cbstring("return;"));
      return new cbboolean(true);
      }
    cbstring.set(s,expression());
    if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Expression manquante apres return"));}
    if(cbboolean.get(cbstring.cmpne(s,getSignature(ptrSymProcFonctionCourante)))){err(new cbstring("Type d'expression incorrect apres return"));}
    // The expression's code is popped and emitted as the Java return value.
    gen(cbstring.add(cbstring.add(new cbstring("return "),cbstringstack.pop(pile)),new cbstring(";")));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // instAffectation
  //////////////////////////////////////////////////
    public cbboolean instAffectation() {
     cbint i=new cbint();
                 cbstring r1=new cbstring();
                 cbstring r2=new cbstring();
                 cbstring s1=new cbstring();
                 cbstring s2=new cbstring();
    // An assignment starts with a reference, so a line beginning with a procedure name falls
    // through to instAppelProcedure.
    cbstring.set(r1,reference());
    if(cbboolean.get(cbstring.cmpeq(r1,new cbstring("null")))){return new cbboolean(false);}
    s(new cbstring("="));
    cbstring.set(r2,expression());
    // Both sides must have identical signatures. A missing expression gives "null" and fails here
    // as well.
    if(cbboolean.get(cbstring.cmpne(r1,r2))){err(new cbstring("affectation : types incorrects"));}
    // Simple values go through the type's set routine, found by a key such as "set;Scbint;Scbint;"
    // and emitted as "cbint.set(a,b);". Arrays are assigned as Java references with "t=u;", so
    // both names then refer to one array.
    if(cbboolean.get(cbstring.startsWith(r1,SIMPLE))){
      cbint.set(i,rechSignature(cbstring.add(cbstring.add(new cbstring("set;"),r1),r2)));
      if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(new cbstring("affectation incorrecte"));}
      cbstring.set(s2,cbstringstack.pop(pile));
      cbstring.set(s1,cbstringstack.pop(pile));
      gen(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(classeDef[cbint.get(i)],new cbstring(".set(")),s1),new cbstring(",")),s2),new cbstring(");")));
      }
    else{
      cbstring.set(s2,cbstringstack.pop(pile));
      cbstring.set(s1,cbstringstack.pop(pile));
      gen(cbstring.add(cbstring.add(cbstring.add(s1,new cbstring("=")),s2),new cbstring(";")));
      }
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // genTableau1Dim
  //////////////////////////////////////////////////
  public void genTableau1Dim(cbstring s,cbstring t){
    cbstring w=new cbstring();
    // After allocation, every element is filled with a fresh object. For t of class cbint this
    // emits "for(int _i_=0;_i_<t.length;_i_++){t[_i_]=new cbint();}", so no element is left null.
    cbstring.set(w,new cbstring("for(int _i_=0;_i_<"));
    cbstring.set(w,cbstring.add(w,s));
    cbstring.set(w,cbstring.add(w,new cbstring(".length;_i_++){")));
    cbstring.set(w,cbstring.add(w,s));
    cbstring.set(w,cbstring.add(w,new cbstring("[_i_]=new ")));
    cbstring.set(w,cbstring.add(w,t));
    cbstring.set(w,cbstring.add(w,new cbstring("();}")));
    gen(w);
    }

  //////////////////////////////////////////////////
  // genTableau2Dim
  //////////////////////////////////////////////////
  public void genTableau2Dim(cbstring s,cbstring t){
    cbstring w=new cbstring();
    // Columns are counted from row 0, which covers every row because dim allocates the array with
    // a single column count.
    cbstring.set(w,new cbstring("for(int _i_=0;_i_<"));
    cbstring.set(w,cbstring.add(w,s));
    cbstring.set(w,cbstring.add(w,new cbstring(".length;_i_++){for(int _j_=0;_j_<")));
    cbstring.set(w,cbstring.add(w,s));
    cbstring.set(w,cbstring.add(w,new cbstring("[0].length;_j_++){")));
    cbstring.set(w,cbstring.add(w,s));
    cbstring.set(w,cbstring.add(w,new cbstring("[_i_][_j_]=new ")));
    cbstring.set(w,cbstring.add(w,t));
    cbstring.set(w,cbstring.add(w,new cbstring("();}}")));
    gen(w);
    }

  //////////////////////////////////////////////////
  // instDim
  //////////////////////////////////////////////////
    public cbboolean instDim     () {
                 cbint i=new cbint();
                 cbstring t1=new cbstring();
                 cbstring t2=new cbstring();
                 cbstring s1=new cbstring();
                 cbstring s2=new cbstring();
                 cbstring s=new cbstring();
    // "dim t[n]" allocates a declared array variable, and "dim v.t[n]" allocates an array
    // attribute of a simple variable v. Size expressions must be simple ints.
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("dim")))){return new cbboolean(false);}
    gus();
    cbint.set(i,rech(new cbint(0),u));
    if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(new cbstring("Identificateur attendu apres dim"));}
    if(cbboolean.get(cbstring.cmpne(mode[cbint.get(i)],VARIABLE))){err(new cbstring("Variable attendue apres dim"));}
    // s is the "v." prefix. It is prepared before it is known whether a dot follows, and cleared
    // when none does.
    cbstring.set(s,cbstring.add(u,new cbstring(".")));
    gus();
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring(".")))){
      gus();
      // The field after the dot is looked up among the attributes of a's type, as reference does.
      cbint.set(i,rechAttribut(typ[cbint.get(i)],u));
      if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(new cbstring("Identificateur attendu apres dim"));}
      if(cbboolean.get(cbstring.cmpne(mode[cbint.get(i)],VARIABLE))){err(new cbstring("Variable attendue apres qualifieur point"));}
      gus();
      }
    else{
      cbstring.set(s,new cbstring(""));
      }
    // A simple variable after dim reaches the final else and is rejected.
    if(cbboolean.get(cbstring.cmpeq(dym[cbint.get(i)],TABLEAU_1_DIM))){
      s(new cbstring("["));
      cbstring.set(t1,expression());
      if(cbboolean.get(cbstring.cmpne(t1,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attenbdu apres ["));}
      s(new cbstring("]"));
      cbstring.set(s1,cbstringstack.pop(pile));
      // For an int array, "dim t[10]" emits "t=new cbint[cbint.get(new cbint(10))];" and then the
      // fill loop, so every element exists before use.
      gen(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(s,identif[cbint.get(i)]),new cbstring("=new ")),typ[cbint.get(i)]),new cbstring("[cbint.get(")),s1),new cbstring(")];")));
      genTableau1Dim(cbstring.add(s,identif[cbint.get(i)]),typ[cbint.get(i)]);
      }
    else if(cbboolean.get(cbstring.cmpeq(dym[cbint.get(i)],TABLEAU_2_DIM))){
      s(new cbstring("["));
      cbstring.set(t1,expression());
      if(cbboolean.get(cbstring.cmpne(t1,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attenbdu apres ["));}
      s(new cbstring("]"));
      s(new cbstring("["));
      cbstring.set(t2,expression());
      if(cbboolean.get(cbstring.cmpne(t2,new cbstring("Scbint;")))){err(new cbstring("Expression d'entiers attenbdu apres ["));}
      s(new cbstring("]"));
      cbstring.set(s2,cbstringstack.pop(pile));
      cbstring.set(s1,cbstringstack.pop(pile));
      gen(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(s,identif[cbint.get(i)]),new cbstring("=new ")),typ[cbint.get(i)]),new cbstring("[cbint.get(")),s1),new cbstring(")][cbint.get(")),s2),new cbstring(")];")));
      genTableau2Dim(cbstring.add(s,identif[cbint.get(i)]),typ[cbint.get(i)]);
      }
    else{err(new cbstring("Tableau a 1 ou 2 dimensions attendu apres dim"));}
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // instAppelProcedure
  //////////////////////////////////////////////////
  public cbboolean instAppelProcedure(){
              cbint i=new cbint();
             cbboolean b=new cbboolean();
               cbstring s=new cbstring();
              cbstring w=new cbstring();
    // The lookup is the same as in appelFonction, but restricted to procedures, and the call
    // becomes a statement.
    cbint.set(i,rech(new cbint(0),u));
    if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){return new cbboolean(false);}
    if(cbboolean.get(cbboolean.and(cbstring.cmpne(mode[cbint.get(i)],PROCEDURE),cbstring.cmpne(mode[cbint.get(i)],PROTO_PROCEDURE)))){return new cbboolean(false);}
    // s keeps the name, because gus moves u on to the argument list.
    cbstring.set(s,u);
    gus();
    cbstring.set(w,passageParametres());
    cbint.set(i,rechSignature(cbstring.add(cbstring.add(s,new cbstring(";")),w)));
    if(cbboolean.get(cbint.cmpeq(i,cbint.neg(new cbint(1))))){err(cbstring.add(new cbstring("Verifier les types des parametres lors de l'appel de la procedure "),s));}
    if(cbboolean.get(cbboolean.and(cbstring.cmpne(mode[cbint.get(i)],PROCEDURE),cbstring.cmpne(mode[cbint.get(i)],PROTO_PROCEDURE)))){err(new cbstring("Erreur interne : instAppelProcedure 2"));}
    if(cbboolean.get(cbstring.cmpne(classeDef[cbint.get(i)],pathToType(pathSourceCourant)))&&cbboolean.get(cbstring.cmpne(modifieur[cbint.get(i)],new cbstring("public static ")))){err(new cbstring("Appel d'une procedure non public externe au source"));}
    if(cbboolean.get(cbint.cmpeq(ptrSymProcFonctionCourante,cbint.neg(new cbint(1))))){
      cbboolean.set(b,new cbboolean(true));
      }
    else{
      cbboolean.set(b,cbboolean.cmpeq(bException[cbint.get(ptrSymProcFonctionCourante)],new cbboolean(false)));
      }
    if(cbboolean.get(cbboolean.and(cbboolean.and(b,bException[cbint.get(i)]),cbint.cmpeq(bTry,new cbint(0))))){err(cbstring.add(cbstring.add(new cbstring("L'appel de la procedure "),identif[cbint.get(i)]),new cbstring(" doit etre dans une instruction try")));}
    // The call is written by up to three gen calls, each on its own output line: the class prefix,
    // the name, then the argument list with ";". Java reads them as one statement.
    if(cbboolean.get(cbstring.cmpeq(modifieur[cbint.get(i)],new cbstring("public static ")))){gen(cbstring.add(classeDef[cbint.get(i)],new cbstring(".")));}
    gen(identif[cbint.get(i)]);
    gen(cbstring.add(cbstringstack.pop(pile),new cbstring(";")));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // instIf
  //////////////////////////////////////////////////
    public cbboolean instIf     () {
                 cbstring s=new cbstring();
     cbboolean b=new cbboolean();
    // In "if e ... else ... end if", the condition must be Scbboolean; and is unwrapped with
    // cbboolean.get for the Java if. The else part is optional.
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("if")))){return new cbboolean(false);}
    gus();
    cbstring.set(s,expression());
    if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Expression incorrecte apres if"));}
    if(cbboolean.get(cbstring.cmpne(s,new cbstring("Scbboolean;")))){err(new cbstring("Expression non booleenne apres if"));}
    // The condition's code is popped here, so pile is back at its earlier depth before the nested
    // statements are parsed.
    gen(cbstring.add(cbstring.add(new cbstring("if(cbboolean.get("),cbstringstack.pop(pile)),new cbstring(")){")));
    b=listeInst();
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("else")))){
      gus();
      gen(new cbstring("}else{"));
      b=listeInst();
      }
    s(new cbstring("end"));
    s(new cbstring("if"));
    gen(new cbstring("}"));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // instSwitch
  //////////////////////////////////////////////////
    public cbboolean instSwitch ( ) {
                 cbstring s=new cbstring();
     cbboolean b=new cbboolean();
    // "switch case e1 ... case e2 ... default ... end switch" becomes an if / else if / else
    // chain. Only the first true case runs, there is no fall-through, and default is required.
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("switch")))){return new cbboolean(false);}
    gus();
    s(new cbstring("case"));
    cbstring.set(s,expression());
    if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Expression incorrecte apres case"));}
    if(cbboolean.get(cbstring.cmpne(s,new cbstring("Scbboolean;")))){err(new cbstring("Expression non booleenne apres case"));}
    gen(cbstring.add(cbstring.add(new cbstring("if(cbboolean.get("),cbstringstack.pop(pile)),new cbstring(")){")));
    b=listeInst();
    gen(new cbstring("}"));
    while(cbboolean.get(cbstring.cmpeq(u,new cbstring("case")))){
      gus();
      cbstring.set(s,expression());
      if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Expression incorrecte apres case"));}
      if(cbboolean.get(cbstring.cmpne(s,new cbstring("Scbboolean;")))){err(new cbstring("Expression non booleenne apres case"));}
      // Each further case continues the chain as an else if after the previous closing brace.
      gen(cbstring.add(cbstring.add(new cbstring("else if(cbboolean.get("),cbstringstack.pop(pile)),new cbstring(")){")));
      b=listeInst();
      gen(new cbstring("}"));
      }
    s(new cbstring("default"));
    gen(new cbstring("else{"));
    b=listeInst();
    gen(new cbstring("}"));
    s(new cbstring("end"));
    s(new cbstring("switch"));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // instWhile
  //////////////////////////////////////////////////
    public cbboolean instWhile     () {
                 cbstring s=new cbstring();
     cbboolean b=new cbboolean();
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("while")))){return new cbboolean(false);}
    gus();
    cbstring.set(s,expression());
    if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Expression incorrecte apres while"));}
    if(cbboolean.get(cbstring.cmpne(s,new cbstring("Scbboolean;")))){err(new cbstring("Expression non booleenne apres while"));}
    // Java evaluates the condition on every pass, because its code sits in the while header.
    gen(cbstring.add(cbstring.add(new cbstring("while(cbboolean.get("),cbstringstack.pop(pile)),new cbstring(")){")));
    b=listeInst();
    s(new cbstring("end"));
    s(new cbstring("while"));
    gen(new cbstring("}"));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // instTry
  //////////////////////////////////////////////////
    public cbboolean instTry ( ) {
    cbboolean b=new cbboolean();
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("try")))){return new cbboolean(false);}
    // The nesting depth bTry is raised only around the try body, so calls in the catch part need
    // their own try or an exception-declaring caller.
    gen(new cbstring("try{"));
    cbint.set(bTry,cbint.add(bTry,new cbint(1)));
    gus();
    b=listeInst();
    cbint.set(bTry,cbint.sub(bTry,new cbint(1)));
    s(new cbstring("catch"));
    // genException numbers each catch across the whole run, as in "catch(Exception
    // e3){cbsystem.lastException=e3;". Nested try statements therefore never reuse a variable name
    // in one method.
    cbint.set(genException,cbint.add(genException,new cbint(1)));
    gen(cbstring.add(cbstring.add(cbstring.add(cbstring.add(new cbstring("}catch(Exception e"),cbconversions.itos(genException)),new cbstring("){cbsystem.lastException=e")),cbconversions.itos(genException)),new cbstring(";")));
    b=listeInst();
    gen(new cbstring("}"));
    s(new cbstring("end"));
    s(new cbstring("catch"));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // instFor
  //////////////////////////////////////////////////
    public cbboolean instFor     () {
                 cbstring s=new cbstring();
                 cbstring i=new cbstring();
                cbboolean b=new cbboolean();
                     cbint k=new cbint();
    // "for i while cond ... end for" emits "cbint.set(i,new cbint(0));", then a while on cond with
    // "cbint.inc(i);" at the end of the body. The counter always starts at 0, and the condition
    // must be written in terms of it.
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("for")))){return new cbboolean(false);}
    gus();
    vi();
    cbint.set(k,rech(new cbint(0),u));
    if(cbboolean.get(cbint.cmpeq(k,cbint.neg(new cbint(1))))){err(new cbstring("Variable non declaree"));}
    // Only a simple int variable is accepted as the counter, checked through its signature
    // "Scbint;".
    if(cbboolean.get(cbstring.cmpne(getSignature(k),new cbstring("Scbint;")))){err(new cbstring("Variable de type int attendue apres for"));}
    cbstring.set(i,identif[cbint.get(k)]);
    gus();
    s(new cbstring("while"));
    cbstring.set(s,expression());
    if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Expression incorrecte apres while"));}
    if(cbboolean.get(cbstring.cmpne(s,new cbstring("Scbboolean;")))){err(new cbstring("Expression non booleenne apres while"));}
    // The reset is emitted after the condition has been parsed, but it still comes before the
    // while in the output.
    gen(cbstring.add(cbstring.add(new cbstring("cbint.set("),i),new cbstring(",new cbint(0));")));
    gen(cbstring.add(cbstring.add(new cbstring("while(cbboolean.get("),cbstringstack.pop(pile)),new cbstring(")){")));
    b=listeInst();
    gen(cbstring.add(cbstring.add(new cbstring("cbint.inc("),i),new cbstring(");")));
    gen(new cbstring("}"));
    s(new cbstring("end"));
    s(new cbstring("for"));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // instHeritageInterface
  //////////////////////////////////////////////////
    public cbboolean instHeritageInterface     () {
    cbstring s=new cbstring();
    // The clause is collected as text: "extends A implements B , C" becomes " extends A implements
    // B,C". It is written to heritageInterface and placed after the class name, and the names are
    // not checked against the symbol table.
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("extends")))){
      cbstring.set(s,new cbstring(" extends "));
      gus();
      cbstring.set(s,cbstring.add(s,u));
      gus();
      if(cbboolean.get(cbstring.cmpeq(u,new cbstring("implements")))){
        cbstring.set(s,cbstring.add(s,new cbstring(" implements ")));
        gus();
        cbstring.set(s,cbstring.add(s,u));
        gus();
        while(cbboolean.get(cbstring.cmpeq(u,new cbstring(",")))){
          cbstring.set(s,cbstring.add(s,u));
          gus();
          cbstring.set(s,cbstring.add(s,u));
          gus();
          }
        }
      plHeritageInterface(s);
      return new cbboolean(true);
      }
    else if(cbboolean.get(cbstring.cmpeq(u,new cbstring("implements")))){
      cbstring.set(s,new cbstring(" implements "));
      gus();
      cbstring.set(s,cbstring.add(s,u));
      gus();
      while(cbboolean.get(cbstring.cmpeq(u,new cbstring(",")))){
        cbstring.set(s,cbstring.add(s,u));
        gus();
        cbstring.set(s,cbstring.add(s,u));
        gus();
        }
      plHeritageInterface(s);
      return new cbboolean(true);
      }
    return new cbboolean(false);
    }

  //////////////////////////////////////////////////
  // instImport
  //////////////////////////////////////////////////
    public cbboolean instImport     () {
    cbstring s=new cbstring();
    // Tokens are concatenated without spaces up to the semicolon, so a dotted name is rebuilt as
    // written. The line goes to wImport, which heads the generated file.
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("import")))){return new cbboolean(false);}
    cbstring.set(s,new cbstring("import "));
    gus();
    while(cbboolean.get(cbboolean.and(cbstring.cmpne(u,new cbstring("")),cbstring.cmpne(u,new cbstring(";"))))){
      cbstring.set(s,cbstring.add(s,u));
      gus();
      }
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("")))){err(new cbstring("; omis a la fin de import"));}
    cbstring.set(s,cbstring.add(s,new cbstring(";")));
    plImport(s);
    gus();
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // inst
  //////////////////////////////////////////////////
    public cbboolean inst() {
    // Statement parsers are tried in a fixed order. Each returns false without consuming anything
    // when its leading token does not fit, so the next one sees the same u.
    if(cbboolean.get(instReturn())){return new cbboolean(true);}
    if(cbboolean.get(codeJava())){return new cbboolean(true);}
    if(cbboolean.get(instAffectation())){return new cbboolean(true);}
    if(cbboolean.get(instDim     ())){return new cbboolean(true);}
    if(cbboolean.get(instAppelProcedure())){return new cbboolean(true);}
    if(cbboolean.get(instIf())){return new cbboolean(true);}
    if(cbboolean.get(instSwitch())){return new cbboolean(true);}
    if(cbboolean.get(instWhile     ())){return new cbboolean(true);}
    if(cbboolean.get(instTry     ())){return new cbboolean(true);}
    if(cbboolean.get(instFor())){return new cbboolean(true);}
    // Inheritance and import clauses are parsed as statements, so they are accepted wherever a
    // statement may appear.
    if(cbboolean.get(instHeritageInterface())){return new cbboolean(true);}
    if(cbboolean.get(instImport())){return new cbboolean(true);}
    return new cbboolean(false);
    }

  //////////////////////////////////////////////////
  // listeInst
  //////////////////////////////////////////////////
    public cbboolean listeInst () {
                 cbboolean b=new cbboolean();
    cbboolean.set(b,new cbboolean(false));
    // The result is true if at least one statement was parsed. Parsing stops at the first token no
    // statement accepts, such as end, else, case, catch or default, which the enclosing construct
    // then checks.
    while(cbboolean.get(inst())){
      cbboolean.set(b,new cbboolean(true));
      }
    return b;
    }

  //////////////////////////////////////////////////
  // dclProcedure
  //////////////////////////////////////////////////
    public cbboolean dclProcedure() {
              cbstring n=new cbstring();
               cbstring s=new cbstring();
               cbstring portee=new cbstring();
                 cbint k=new cbint();
                 cbint i=new cbint();
                 cbint souvenir=new cbint();
                 cbboolean b=new cbboolean();
                 cbint nb=new cbint();
    // Output now goes to the method: declarations and statements are written to codeLocal until
    // the matching end proc.
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("proc")))){return new cbboolean(false);}
    cbboolean.set(bDclGlobales,new cbboolean(false));
    cbboolean.set(bCodeLocal,new cbboolean(true));
    gus();
    // public and static both give "public static ". With neither, the procedure becomes the
    // instance method "public void".
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("public")))){
      cbstring.set(portee,new cbstring("public static "));
      gus();
      }
    else if(cbboolean.get(cbstring.cmpeq(u,new cbstring("static")))){
      cbstring.set(portee,new cbstring("public static "));
      gus();
      }
    else{
      cbstring.set(portee,new cbstring(""));
      }
    vi();
    vt();
    cbstring.set(n,u);
    // i is an earlier visible symbol of the same name in this file, which may only be a matching
    // prototype.
    cbint.set(i,rech(ptrSymClasse,n));
    if(cbboolean.get(cbstring.cmpeq(portee,new cbstring("")))){gen(cbstring.add(cbstring.add(new cbstring("public void "),n),new cbstring("(")));}
    else{gen(cbstring.add(cbstring.add(cbstring.add(portee,new cbstring("void ")),n),new cbstring("(")));}
    // souvenir is the index the procedure symbol will take. ajout with souvenir equal to nbSym
    // runs no duplicate search; that check is made through i instead.
    cbint.set(souvenir,nbSym);
    ajout(new cbstring(" "),souvenir,n,PROCEDURE,new cbstring(" "),new cbstring(""),pathToType(pathSourceCourant),new cbint(0));
    cbint.set(ptrSymProcFonctionCourante,souvenir);
    // modifieur is written right after ajout, which leaves it unset, because reference and the
    // call checks read it through ptrSymProcFonctionCourante.
    cbstring.set(modifieur[cbint.get(ptrSymProcFonctionCourante)],portee);
    gus();
    cbint.set(nb,parametres(souvenir));
    cbint.set(k,new cbint(1));
    // Parameters sit at souvenir+1 to souvenir+nb and are emitted as the Java parameter list, as
    // in "cbint a,cbstring[] b".
    while(cbboolean.get(cbint.cmple(k,nb))){
      gen(cbstring.add(
          cbstring.add(cbstring.add(
          typ[cbint.get(cbint.add(souvenir,k))],
          cvDim(dym[cbint.get(cbint.add(souvenir,k))]))
          ,new cbstring(" "))
          ,identif[cbint.get(cbint.add(souvenir,k))]));
      if(cbboolean.get(cbint.cmplt(k,nb))){gen(new cbstring(","));}
      cbint.set(k,cbint.add(k,new cbint(1)));
      }
    gen(new cbstring(")"));
    // The exception keyword adds "throws Exception" and marks the symbol. The body may then call
    // exception-declaring code without a try, while its own callers need one.
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("exception")))){
      gus();
      gen(new cbstring("throws Exception"));
      cbboolean.set(bException[cbint.get(ptrSymProcFonctionCourante)],new cbboolean(true));
      }
    gen(new cbstring("{"));
    cbstring.set(s,genSignature(n,cbint.add(souvenir,new cbint(1)),nb));
    // A definition that follows a prototype must match it on signature, exception and public. A
    // name defined a second time fails as already defined.
    if(cbboolean.get(cbint.cmpne(i,cbint.neg(new cbint(1))))){
      if(cbboolean.get(cbstring.cmpne(mode[cbint.get(i)],PROTO_PROCEDURE))){err(new cbstring("Procedure deja definie"));}
      if(cbboolean.get(cbstring.cmpne(signature[cbint.get(i)],s))){err(new cbstring("Incoherence de parametres entre le prototype et la declaration"));}
      if(cbboolean.get(cbboolean.cmpne(bException[cbint.get(i)],bException[cbint.get(ptrSymProcFonctionCourante)]))){err(new cbstring("Incoherence sur le mot-cle exception entre le prototype et la declaration"));}
      if(cbboolean.get(cbstring.cmpne(modifieur[cbint.get(i)],modifieur[cbint.get(ptrSymProcFonctionCourante)]))){err(new cbstring("Incoherence sur le mot-cle public entre le prototype et la declaration"));}
      }
    cbstring.set(signature[cbint.get(souvenir)],s);
    cbint.set(nbParam[cbint.get(souvenir)],nb);
    // Local declarations must come before the first statement. dclVariable scopes them from the
    // procedure's index, so locals may reuse class-level names.
    while(cbboolean.get(dclVariable(souvenir))){}
    cbboolean.set(b,listeInst());
    // les symboles locaux ne sont plus visibles apres la procedure
    cbint.set(k,cbint.add(souvenir,new cbint(1)));
    // The procedure symbol itself stays visible. The hidden slots remain in the table, so saveSym
    // still writes them.
    while(cbboolean.get(cbint.cmplt(k,nbSym))){
      cbboolean.set(existe[cbint.get(k)],new cbboolean(false));
      cbint.set(k,cbint.add(k,new cbint(1)));
      }
    gen(new cbstring("}"));
    // The flags are restored before end proc is read, so the next token is parsed at class level.
    cbboolean.set(bDclGlobales,new cbboolean(true));
    cbboolean.set(bCodeLocal,new cbboolean(false));
    cbint.set(ptrSymProcFonctionCourante,cbint.neg(new cbint(1)));
    s(new cbstring("end"));
    s(new cbstring("proc"));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // dclFonction
  //////////////////////////////////////////////////
    public cbboolean dclFonction() {
                 cbstring y=new cbstring();
                 cbstring n=new cbstring();
                 cbstring s=new cbstring();
                 cbstring s1=new cbstring();
                 cbstring s2=new cbstring();
                 cbstring s3=new cbstring();
                 cbstring portee=new cbstring();
                   cbint k=new cbint();
                   cbint i=new cbint();
                   cbint souvenir=new cbint();
                 cbboolean b=new cbboolean();
                     cbint t=new cbint();
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("func")))){return new cbboolean(false);}
    cbboolean.set(bDclGlobales,new cbboolean(false));
    cbboolean.set(bCodeLocal,new cbboolean(true));
    gus();
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("public")))){
      cbstring.set(portee,new cbstring("public static "));
      gus();
      }
    else if(cbboolean.get(cbstring.cmpeq(u,new cbstring("static")))){
      cbstring.set(portee,new cbstring("public static "));
      gus();
      }
    else{
      cbstring.set(portee,new cbstring(""));
      }
    // The result type is a declarator, so functions may return arrays. "func int [] f(...)" emits
    // "public cbint[] f(" and stores T and cbint as the function's dym and typ.
    cbstring.set(s,declareur());
    if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Type de fonction incorrect"));}
    vi();
    vt();
    cbstring.set(n,u);
    // As for procedures, i finds an earlier prototype of the same name in this file.
    cbint.set(i,rech(ptrSymClasse,n));
    cbstring.set(y,cbstring.charAt(s,new cbint(0)));
    if(cbboolean.get(cbstring.cmpeq(y,TABLEAU_1_DIM))){cbstring.set(s1,new cbstring("[]"));}
    else if(cbboolean.get(cbstring.cmpeq(y,TABLEAU_2_DIM))){cbstring.set(s1,new cbstring("[][]"));}
    else{cbstring.set(s1,new cbstring(""));}
    cbstring.set(s2,cbstring.right(s,new cbint(1)));
    if(cbboolean.get(cbstring.cmpeq(portee,new cbstring("")))){gen(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(new cbstring("public "),s2),s1),new cbstring(" ")),n),new cbstring("(")));}
    else{gen(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(portee,s2),s1),new cbstring(" ")),n),new cbstring("(")));}
    cbint.set(souvenir,nbSym);
    // The function symbol stores its result shape and class, so getSignature on it gives the
    // result signature used by instReturn and by callers.
    ajout(new cbstring(" "),souvenir,n,FONCTION,y,s2,pathToType(pathSourceCourant),new cbint(0));
    cbint.set(ptrSymProcFonctionCourante,souvenir);
    cbstring.set(modifieur[cbint.get(ptrSymProcFonctionCourante)],portee);
    gus();
    cbint.set(t,parametres(souvenir));
    cbint.set(k,new cbint(1));
    while(cbboolean.get(cbint.cmple(k,t))){
      gen(cbstring.add(
          cbstring.add(cbstring.add(
          typ[cbint.get(cbint.add(souvenir,k))],
          cvDim(dym[cbint.get(cbint.add(souvenir,k))]))
          ,new cbstring(" "))
          ,identif[cbint.get(cbint.add(souvenir,k))]));
      if(cbboolean.get(cbint.cmplt(k,t))){gen(new cbstring(","));}
      cbint.set(k,cbint.add(k,new cbint(1)));
      }
    gen(new cbstring(")"));
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("exception")))){
      gus();
      gen(new cbstring("throws Exception"));
      cbboolean.set(bException[cbint.get(ptrSymProcFonctionCourante)],new cbboolean(true));
      }
    gen(new cbstring("{"));
    cbstring.set(s3,genSignature(n,cbint.add(souvenir,new cbint(1)),t));
    // Only the symbol kind and the parameter signature are compared with a prototype here.
    if(cbboolean.get(cbint.cmpne(i,cbint.neg(new cbint(1))))){
      if(cbboolean.get(cbstring.cmpne(mode[cbint.get(i)],PROTO_FONCTION))){err(new cbstring("Fonction deja definie"));}
      if(cbboolean.get(cbstring.cmpne(signature[cbint.get(i)],s3))){err(new cbstring("Incoherence de parametres entre le prototype et la declaration"));}
      }
    cbstring.set(signature[cbint.get(souvenir)],s3);
    cbint.set(nbParam[cbint.get(souvenir)],t);
    while(cbboolean.get(dclVariable(souvenir))){}
    cbboolean.set(b,listeInst());
    // les symboles locaux ne sont plus visibles apres la fonction
    cbint.set(k,cbint.add(souvenir,new cbint(1)));
    while(cbboolean.get(cbint.cmplt(k,nbSym))){
      cbboolean.set(existe[cbint.get(k)],new cbboolean(false));
      cbint.set(k,cbint.add(k,new cbint(1)));
      }
    gen(new cbstring("}"));
    cbboolean.set(bDclGlobales,new cbboolean(true));
    cbboolean.set(bCodeLocal,new cbboolean(false));
    cbint.set(ptrSymProcFonctionCourante,cbint.neg(new cbint(1)));
    s(new cbstring("end"));
    s(new cbstring("func"));
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // dclPrototype
  // declaration d'un prototype de procedure ou de fonction
  //    proto proc [public|static] nom(parametres) [exception]
  //    proto func [public|static] declareur nom(parametres) [exception]
  // un prototype ne genere pas de code et n'a pas de end
  //////////////////////////////////////////////////
    public cbboolean dclPrototype() {
                 cbstring m=new cbstring();
                 cbstring y=new cbstring();
                 cbstring t=new cbstring();
                 cbstring s=new cbstring();
                 cbstring n=new cbstring();
                 cbstring portee=new cbstring();
                   cbint k=new cbint();
                   cbint souvenir=new cbint();
                   cbint nb=new cbint();
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("proto")))){return new cbboolean(false);}
    gus();
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("proc")))){
      cbstring.set(m,PROTO_PROCEDURE);
      gus();
      }
    else{
      // Anything other than proc after proto must be func.
      s(new cbstring("func"));
      cbstring.set(m,PROTO_FONCTION);
      }
    // The modifier rule is the one of dclProcedure and dclFonction.
    if(cbboolean.get(cbboolean.or(cbstring.cmpeq(u,new cbstring("public")),cbstring.cmpeq(u,new cbstring("static"))))){
      cbstring.set(portee,new cbstring("public static "));
      gus();
      }
    else{
      cbstring.set(portee,new cbstring(""));
      }
    // A procedure has no result type, so its dym and typ are those dclProcedure gives.
    cbstring.set(y,new cbstring(" "));
    cbstring.set(t,new cbstring(""));
    if(cbboolean.get(cbstring.cmpeq(m,PROTO_FONCTION))){
      cbstring.set(s,declareur());
      if(cbboolean.get(cbstring.cmpeq(s,new cbstring("null")))){err(new cbstring("Type de fonction incorrect"));}
      cbstring.set(y,cbstring.charAt(s,new cbint(0)));
      cbstring.set(t,cbstring.right(s,new cbint(1)));
      }
    vi();
    vt();
    cbstring.set(n,u);
    cbint.set(souvenir,nbSym);
    // The scope is the file's first symbol, so a second prototype of the same name in one file is
    // reported by ajout.
    ajout(new cbstring(" "),ptrSymClasse,n,m,y,t,pathToType(pathSourceCourant),new cbint(0));
    // souvenir is the prototype's own index, read before ajout.
    cbstring.set(modifieur[cbint.get(souvenir)],portee);
    gus();
    // Parameters are added after the prototype symbol, just as for a definition, so genSignature
    // reads them from souvenir+1.
    cbint.set(nb,parametres(souvenir));
    if(cbboolean.get(cbstring.cmpeq(u,new cbstring("exception")))){
      gus();
      cbboolean.set(bException[cbint.get(souvenir)],new cbboolean(true));
      }
    // The stored signature is what a later definition must reproduce and what call sites look up,
    // so a call can come before the definition in the same file.
    cbstring.set(signature[cbint.get(souvenir)],genSignature(n,cbint.add(souvenir,new cbint(1)),nb));
    cbint.set(nbParam[cbint.get(souvenir)],nb);
    // les parametres ne sont plus visibles apres le prototype
    cbint.set(k,cbint.add(souvenir,new cbint(1)));
    while(cbboolean.get(cbint.cmplt(k,nbSym))){
      cbboolean.set(existe[cbint.get(k)],new cbboolean(false));
      cbint.set(k,cbint.add(k,new cbint(1)));
      }
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // listeDcl
  //////////////////////////////////////////////////
  public cbboolean listeDcl(){
    cbboolean b=new cbboolean();
    cbboolean.set(b,new cbboolean(false));
    // The or here evaluates all four parsers on each pass, since Java computes the arguments
    // before the call, so a variable, a proc, a func and a prototype can each be consumed in one
    // iteration.
    while(cbboolean.get(cbboolean.or(cbboolean.or(cbboolean.or(dclVariable(ptrSymClasse),dclProcedure()),dclFonction()),dclPrototype()))){
      cbboolean.set(b,new cbboolean(true));
      }
    return b;
    }

  //////////////////////////////////////////////////
  // classe
  //////////////////////////////////////////////////
  public cbboolean classe(){
    // classe cycles through declarations, statements and java blocks until none of them consumes a
    // token. The real end check is compiler's test that u is empty afterwards.
    while(cbboolean.get(cbboolean.or(cbboolean.or(listeDcl(),listeInst()),codeJava()))){
      }
    return new cbboolean(true);
    }

  //////////////////////////////////////////////////
  // compiler
  // pathSource est le chemin du source .bcj
  // le nom du type est dans le nom du source
  // la compilation produit cinq fichiers temporaires :
  // tmpwimport.tmp
  // tmpheritageinterface.tmp
  // tmpdclglobales.tmp
  // tmpcodelocal.tmp
  // tmpcodeglobal.tmp
  // le nom de sortie est le nom du type auquel on ajoute .java
  //////////////////////////////////////////////////
  public void compiler(cbstring type,cbstring pathSource,cbboolean bMain)throws Exception{
    cbstring typeClass=new cbstring();
    cbstring s3=new cbstring();
    cbstring s2=new cbstring();
             cbstring typeName=new cbstring();
    pl(cbstring.add(cbstring.add(cbstring.add(new cbstring("Compilation ................................= "),type),new cbstring("=")),pathSource));
    // typeName comes from the file name, not from the type parameter. The generated class and file
    // are named after it, for example "cbint.java" for "fondamentaux/cbint.bcj".
    cbstring.set(typeName,pathToType(pathSource));
    cbstring.set(pathSourceCourant,pathSource);
    // All five buffers are reopened for each file, so each generated class starts from empty
    // buffers.
    cbtextfile.open(heritageInterface,new cbstring("tmpheritageinterface.tmp"),new cbint(1));
    cbtextfile.open(dclGlobales,new cbstring("tmpdclglobales.tmp"),new cbint(1));
    cbtextfile.open(codeLocal,new cbstring("tmpcodelocal.tmp"),new cbint(1));
    cbtextfile.open(codeGlobal,new cbstring("tmpcodeglobal.tmp"),new cbint(1));
    cbtextfile.open(wImport,new cbstring("tmpwimport.tmp"),new cbint(1));
    // Per-file state is reset: no enclosing try, an empty expression stack, a scope starting at
    // the current end of the table, class-level output, and no current procedure. genException is
    // not reset, so catch names stay unique over the whole run.
    cbint.set(bTry,new cbint(0));
    cbstringstack.raz(pile);
    cbint.set(ptrSymClasse,nbSym);
    cbboolean.set(bDclGlobales,new cbboolean(true));
    cbboolean.set(bCodeLocal,new cbboolean(false));
    cbint.set(ptrSymProcFonctionCourante,cbint.neg(new cbint(1)));
    // The user source and the dependency file have no TYPE symbol yet, so theirs is added here and
    // saved with the file's symbols. Ini types already have one from listeFichiersACompiler.
    if(cbboolean.get(cbint.cmpeq(rech(new cbint(0),type),cbint.neg(new cbint(1))))){
      ajout(new cbstring(" "),new cbint(0),type,TYPE,new cbstring(" "),type,type,new cbint(0));
      }
    // The whole source is read into memory and handed to the lexer, and gus loads the first token
    // into u.
    cblexical.start(lex,cbtextfile.getFileString(pathSource),new cbboolean(true));
    gus();
    if(cbboolean.get(cbboolean.cmpeq(classe(),new cbboolean(false)))){err(new cbstring("Classe incorrecte"));}
    if(cbboolean.get(cbstring.cmpne(u,new cbstring("")))){err(new cbstring("Erreur de syntaxe"));}
    // The lexer's final line number is taken as the file's line count for the statistics.
    cbint.set(nbLignesCompilees,cbint.add(nbLignesCompilees,cblexical.getNum(lex)));
    // The buffers are closed before they are read back below with getFileString.
    cbtextfile.close(wImport);
    cbtextfile.close(heritageInterface);
    cbtextfile.close(dclGlobales);
    cbtextfile.close(codeGlobal);
    cbtextfile.close(codeLocal);
    cbstring.set(typeClass,typeName);
    // s2 is the body of main: the argument setup followed by main.txt from the compiler directory,
    // if that file can be read. Otherwise only the setup line remains. s3, from newmain.txt,
    // starts the generated constructor and stays empty when that file is missing.
    cbstring.set(s2,new cbstring("cbsystem.setArgs(args);"));
    try{
      cbstring.set(s2,cbstring.add(s2,cbtextfile.getFileString(cbstring.add(directoryPath,new cbstring("main.txt")))));
      }
    catch(Exception e){
      cbsystem.lastException=e;
      }
    try{
      cbstring.set(s3,cbtextfile.getFileString(cbstring.add(directoryPath,new cbstring("newmain.txt"))));
      }
    catch(Exception e){
      cbsystem.lastException=e;
      }
    // With main, the layout is: imports, "public class X" plus the clause, a main that creates X,
    // the class-level declarations, a constructor X() holding s3 and the class-level statements,
    // then the procedures and functions. Without main, the main method and s3 are left out.
    if(cbboolean.get(bMain)){
      cbtextfile.putFileString(cbstring.add(typeClass,new cbstring(".java")),
          cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(
          cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(
          cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(
          cbtextfile.getFileString(new cbstring("tmpwimport.tmp")),
          new cbstring("\npublic class ")),typeClass),new cbstring(" "))
          ,cbtextfile.getFileString(new cbstring("tmpheritageinterface.tmp")))
          ,new cbstring("\n{\n"))
          ,new cbstring("public static void main(String[]args)")),new cbstring("\n{\n"))
          ,s2),new cbstring("\n"))
          ,new cbstring("new ")),typeClass),new cbstring("();")),new cbstring("\n}\n"))
          ,cbtextfile.getFileString(new cbstring("tmpdclglobales.tmp")))
          ,new cbstring("\n"))
          ,typeClass),new cbstring("()\n{\n"))
          ,s3)
          ,new cbstring("\n"))
          ,cbtextfile.getFileString(new cbstring("tmpcodeglobal.tmp")))
          ,new cbstring("\n}\n"))
          ,cbtextfile.getFileString(new cbstring("tmpcodelocal.tmp")))
          ,new cbstring("\n}\n"))
          );

      }
    else{
      cbtextfile.putFileString(cbstring.add(typeClass,new cbstring(".java")),
          cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(
          cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(
          cbtextfile.getFileString(new cbstring("tmpwimport.tmp")),
          new cbstring("\npublic class ")),typeClass),new cbstring(" "))
          ,cbtextfile.getFileString(new cbstring("tmpheritageinterface.tmp")))
          ,new cbstring("\n{\n"))
          ,cbtextfile.getFileString(new cbstring("tmpdclglobales.tmp")))
          ,new cbstring("\n"))
          ,typeClass),new cbstring("()\n{\n"))
          ,cbtextfile.getFileString(new cbstring("tmpcodeglobal.tmp")))
          ,new cbstring("\n}\n"))
          ,cbtextfile.getFileString(new cbstring("tmpcodelocal.tmp")))
          ,new cbstring("\n}\n"))
          );

      }
    // Symbols are saved last, after the Java file has been written. An err earlier in the file
    // ends the run before either is written.
    saveSym(type,pathSource);
    }

  //////////////////////////////////////////////////
  // compilerLesFichiers
  // la methode main n'est generee que pour le dernier fichier
  //////////////////////////////////////////////////
  public void compilerLesFichiers()throws Exception{
           cbint i=new cbint();
           cbint n=new cbint();
              cbboolean bGenMain=new cbboolean();
    // These counters cover the whole run; each compiled file adds its lines in compiler.
    cbint.set(nbLignesCompilees,new cbint(0));
    cbint.set(genException,new cbint(0));
    cbint.set(n,cbstringvector.size(vtyp));
    cbint.set(i,new cbint(0));
    while(cbboolean.get(cbint.cmplt(i,n))){
              // Only the last entry, the user source, can receive a main method, and only if
              // -main- did not turn it off.
              cbboolean.set(bGenMain,cbboolean.and(cbint.cmpeq(i,cbint.sub(n,new cbint(1))),bMain));
      // Files are handled strictly in list order, compiled or replayed from their .sym. The table
      // is therefore built in the same order whether or not a file is recompiled.
      if(cbboolean.get(cbstring.cmpeq(cbstringvector.elementAt(vcompil,i),new cbstring("true")))){
        compiler(cbstringvector.elementAt(vtyp,i),cbstringvector.elementAt(vpath,i),bGenMain);
        }
      else{
        loadSym(cbstringvector.elementAt(vtyp,i),cbstringvector.elementAt(vpath,i));
        }
      cbint.inc(i);
      }
    }

  //////////////////////////////////////////////////
  // demarrer
  //////////////////////////////////////////////////
    public void      demarrer            ( ) throws Exception {
    // The chronometer starts first, so the timing report covers the whole run.
    cbdatetime.startChrono();
    initConstantes();
    analyseLigneCommande();
    // An empty source path prints the usage text and ends the run.
    if(cbboolean.get(cbstring.cmpeq(pathSource,new cbstring("")))){usage();}
    // initSymTable needs MAXSYM from the command line. It must also run before
    // listeFichiersACompiler, which adds the type symbols.
    initSymTable();
    listeFichiersACompiler();
    compilerLesFichiers();
    // With -sym, the final table is printed, including reloaded symbols and hidden locals.
    if(cbboolean.get(bSym)){affSym();}
    affDuree();
    pl(new cbstring("*** COMPILATION REUSSIE ***"));
    }
      
  }

//FIN
