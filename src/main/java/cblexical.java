//$markdown

public class cblexical 
{
	//@doc {
	//Basic lexical tool in order to parse a string and to separate it into words
	//This lexicon works for the CBlang language, but can be used for a definition in
	//particular by modifying the types of the words.
	//
	//The Lexical has two purposes :
	//	1. To go through a whole string
	//	2. To treat the comments /* */ and double slash //
	//	}

	cbstring IDENTIFICATEUR = new cbstring();
	cbstring ENTIER = new cbstring();
	cbstring REEL = new cbstring();
	cbstring LITTERAL = new cbstring();
	cbstring SYMBOLE = new cbstring();
	cbstring COMMENTAIRE = new cbstring();
	cbstring BOOLEEN = new cbstring();
	cbstring d = new cbstring();
	cbstring u = new cbstring();
	cbstring c = new cbstring();
	cbstring typus = new cbstring();
	cbint id = new cbint();
	cbint nd = new cbint();
	cbint numligne = new cbint();
	cbstring nomFichier = new cbstring();
	cbboolean noComment = new cbboolean();

	 cblexical ()
	{
		cbstring.set(IDENTIFICATEUR, new cbstring("I"));
		cbstring.set(ENTIER, new cbstring("E"));
		cbstring.set(REEL, new cbstring("R"));
		cbstring.set(LITTERAL, new cbstring("L"));
		cbstring.set(SYMBOLE, new cbstring("S"));
		cbstring.set(COMMENTAIRE, new cbstring("/"));
		cbstring.set(BOOLEEN, new cbstring("B"));
		cbboolean.set(noComment, new cbboolean(true));
	}

	/**
	 * A space is appended to the input so the final word always ends on a separator; for "ab" d is
	 * "ab " and nd is 3. c starts as a space so the first call to us skips it and reads.
	 */
	public static void demarrerLexico(cblexical lcblexical, cbstring lcbstring){
		//@doc {Initialisation of the id and the string }
		cbstring.set(lcblexical.d, cbstring.add(lcbstring, new cbstring(" ")));
		cbstring.set(lcblexical.c, new cbstring (" "));
		cbint.set(lcblexical.id, new cbint (0));
		cbint.set(lcblexical.numligne, new cbint (1));
		cbint.set(lcblexical.nd, cbstring.size(lcblexical.d));		
	}

	public static void start(cblexical lcblexical, cbstring lcbstring, cbboolean lcbboolean)
	{
		cbboolean.set(lcblexical.noComment, lcbboolean);
		demarrerLexico(lcblexical, lcbstring);
	}

	public static void erreur(cblexical lcblexical, cbstring lcbstring) throws Exception
	{ 
		cbsystem.throwex(
			cbstring.add(
				cbstring.add(
					cbstring.add(
						cbstring.add(
							cbstring.add(
								new cbstring("Erreur a la ligne :") , 
								cbconversions.itos(lcblexical.numligne)) , 
							new cbstring(": fichier [")) , 
						lcblexical.nomFichier) , 
					new cbstring("]\n")) , 
				lcbstring
			) 
		);	
	 }


	/**
	 * Past the end, c becomes empty and id stays at nd; every newline read here adds one to
	 * numligne.
	 */
	public static void getc(cblexical lcblexical){
		//@doc {lecture brute d'un caractere, chaine vide a la fin}
		if ( cbboolean.get(cbint.cmpge(lcblexical.id, lcblexical.nd)) ){
			cbstring.set(lcblexical.c, new cbstring("") );
			return;}
		cbstring.set(lcblexical.c, cbstring.substring(lcblexical.d, lcblexical.id, cbint.add(lcblexical.id, new cbint(1))));
		cbint.set(lcblexical.id, cbint.add(lcblexical.id, new cbint(1)));
		if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("\n"))) ){
			cbint.set(lcblexical.numligne, cbint.add(lcblexical.numligne, new cbint(1)));}
	}


	public static void lirc(cblexical lcblexical){
		//@doc {lecture d'un caractere }
		getc(lcblexical); //Lecture d'un char
		if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring(""))) ){
			return;}
		//@doc {caracteres de controle remplaces par un espace}
		if ( cbboolean.get(cbstring.cmplt(lcblexical.c, new cbstring(" "))) ){
			cbstring.set(lcblexical.c, new cbstring(" ") );
			}
	}


	public static void rangc(cblexical lcblexical){
		//@doc {rangement d'un caractere }
		cbstring.set(lcblexical.u, cbstring.add(lcblexical.u, lcblexical.c));
		lirc(lcblexical); //Lecture d'un char
	}


	/**
	 * After a backslash only the listed escape letters are accepted; both characters are kept, so
	 * \n stays as two characters in u.
	 */
	public static void rangcar(cblexical lcblexical) throws Exception
	{
		//@doc {Rangement d'un charactere \-notation}
		if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("\\"))) ){
			//@doc {read the next caracter}
			rangc(lcblexical); //Range a caractere
			//@doc {Other character allowed \\ \" ' \n \t \b \r \f}
			if ( cbboolean.get(cbint.cmpne(cbstring.indexOf(new cbstring("\\\"'ntbrf"), lcblexical.c),cbint.neg(new cbint(1)))) ){
				rangc(lcblexical);
			}
			else{
					erreur(lcblexical, new cbstring("Caractere incorrect apres \\"));
			}
		}
		else{
					//@doc {Range if \ not matched}
					rangc(lcblexical); //Range a caractere
		}
	}


	/**
	 * Returns true only if at least one space was skipped; us relies on this to stop its skip
	 * loop.
	 */
	public static cbboolean eliminerEspace(cblexical lcblexical)
	{
		//@doc {elimination des espaces}
		if ( cbboolean.get(cbstring.cmpne(lcblexical.c, new cbstring(" "))) ){return new cbboolean(false);}
		while ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring(" "))) ){
			lirc(lcblexical); //Lecture d'un char
		}
		return new cbboolean(true);
	}

public static cbboolean eliminerCommentaire(cblexical lcblexical)  throws Exception {
 {
			//@doc {elimination des commentaires en /**/ et // }
			cbboolean lcbboolean = new cbboolean();
			if ( cbboolean.get(cbstring.cmpne(lcblexical.c, new cbstring("/"))) ){return new cbboolean(false);}
			// A slash starting a block comment is recognised by peeking at the character at id,
			// which is the next unread one; the two getc calls then consume the star and load the
			// first character of the body.
			if ( cbboolean.get(cbstring.cmpeq(cbstring.substring(lcblexical.d, lcblexical.id, cbint.add(lcblexical.id, new cbint(1))),new cbstring("*") ) ))  {
				getc(lcblexical); //lire le suivant
				cbstring.set(lcblexical.u, new cbstring("/*") ); //for commentaire
				getc(lcblexical); //lire le suivant
				cbboolean.set(lcbboolean, new cbboolean(true));
				while ( cbboolean.get(lcbboolean)) {
					// Raw getc is used inside comments so line breaks still advance numligne but
					// are kept verbatim in u; only carriage returns are turned into spaces.
					while ( cbboolean.get(cbboolean.and(cbstring.cmpne(lcblexical.c, new cbstring("*")),cbstring.cmpne(lcblexical.c, new cbstring("")))))  {
						if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("\r"))) ){ cbstring.set(lcblexical.c, new cbstring(" "));}
						cbstring.set(lcblexical.u, cbstring.add(lcblexical.u, lcblexical.c));
						getc(lcblexical); //lire le suivant
					}
					// Reaching the end of input while still inside the comment raises an error
					// with the line number where reading stopped.
					if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring(""))) ){
						erreur(lcblexical, new cbstring("commentaire /* non termine"));
					}
					//-==== ON CHERCHE LE /
					if ( cbboolean.get(cbstring.cmpne(cbstring.substring(lcblexical.d, lcblexical.id, cbint.add(lcblexical.id, new cbint(1))),new cbstring("/") ) ))  {
						if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("\r"))) ){ cbstring.set(lcblexical.c, new cbstring(" "));}
						cbstring.set(lcblexical.u, cbstring.add(lcblexical.u, lcblexical.c));
						getc(lcblexical); //lire le suivant
					}
					else{
						//-==== C'est fini
						cbboolean.set(lcbboolean, new cbboolean(false));}
				}
				//-==== REGLAGES
				lirc(lcblexical); //Lecture d'un char
				lirc(lcblexical); //Lecture d'un char
				//-==== Append the end of the comment
				cbstring.set(lcblexical.u, cbstring.add(lcblexical.u, new cbstring("*/")) );
				return new cbboolean(true);
			} //-==== If
			//=================== COMMENTAIRE //
			if ( cbboolean.get(cbstring.cmpeq(cbstring.substring(lcblexical.d, lcblexical.id, cbint.add(lcblexical.id, new cbint(1))),new cbstring("/") ) ))  {
				cbstring.set(lcblexical.u, new cbstring("/") );
				getc(lcblexical); //lire le suivant
				while ( cbboolean.get(cbboolean.and(cbstring.cmpne(lcblexical.c, new cbstring("\n")),cbstring.cmpne(lcblexical.c, new cbstring(""))))) {
					cbstring.set(lcblexical.u, cbstring.add(lcblexical.u, lcblexical.c));
					getc(lcblexical); //lire le suivant
				}
				lirc(lcblexical); //Lecture d'un char
				return new cbboolean(true);
			}
			return new cbboolean(false);
}
}



public static cbstring us(cblexical lcblexical) throws Exception
	{
		cbstring lcbstring = new cbstring();
		cbstring lcbstring1 = new cbstring();
		//@doc {detection du type des caracteres }
		if ( cbboolean.get(lcblexical.noComment) ){
			//@doc { UN COMMENTAIRE}
			while ( cbboolean.get(cbboolean.or(eliminerEspace(lcblexical) ,eliminerCommentaire(lcblexical) )) ) {} //boucle empty
			//@doc { 1 COMMENTAIRE}
		}
		else{
			// With noComment false, a comment is returned as a word of type COMMENTAIRE, its text
			// held in u.
			while ( cbboolean.get(eliminerEspace(lcblexical)) ) {} //boucle empty
			if ( cbboolean.get(eliminerCommentaire(lcblexical)) ){
				cbstring.set(lcblexical.typus, lcblexical.COMMENTAIRE);
				return lcblexical.u;
			}
		}
		// An empty c means the end of input; the empty string returned here is the only end marker
		// callers receive.
		if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring(""))) ){
			return new cbstring("");
			//@doc {Si on arrive a la fin}
		}
		//@doc { 1 IDENTIFICATEUR}
		if ( cbboolean.get(cbboolean.or(cbstring.isLetter(lcblexical.c) ,cbstring.cmpeq(lcblexical.c, new cbstring("_"))) ) ) {
			cbstring.set(lcblexical.typus, lcblexical.IDENTIFICATEUR);
			//@doc { 1 nombre}
		}
		else{
			if ( cbboolean.get(cbstring.isDigit(lcblexical.c)) ){
				cbstring.set(lcblexical.typus, lcblexical.ENTIER);
				//@doc { 1 Litteral }
			}
			else{
				if ( cbboolean.get(cbboolean.or(cbstring.cmpeq(lcblexical.c, new cbstring("\"")) ,cbstring.cmpeq(lcblexical.c, new cbstring("'"))))  ) {
					cbstring.set(lcblexical.typus, lcblexical.LITTERAL);
					//@doc { 1 symbole, PONCTUATION }
				}
				else{
					cbstring.set(lcblexical.typus, lcblexical.SYMBOLE);
					//@doc { Return char }
				}
			}
		}
		// The opening character is kept so a literal closes only on the same quote kind; "a'b"
		// keeps the single quote inside.
		cbstring.set(lcbstring1, lcblexical.c);
		cbstring.set(lcblexical.u, new cbstring(""));
		rangc(lcblexical); //Range a caractere
		if ( cbboolean.get(cbstring.cmpeq(lcblexical.typus, lcblexical.IDENTIFICATEUR)) ){
			while ( cbboolean.get(cbboolean.or(cbboolean.or(cbstring.isLetter(lcblexical.c) ,cbstring.isDigit(lcblexical.c)) ,cbstring.cmpeq(lcblexical.c, new cbstring("_"))))  ) {
				rangc(lcblexical); //Range a caractere
			}
			// Identifiers matching true or false in any case become BOOLEEN and are returned
			// lowercased, so TRUE gives "true".
			cbstring.set(lcbstring, cbstring.toLowerCase(lcblexical.u));
			if ( cbboolean.get(cbboolean.or(cbstring.cmpeq(lcbstring, new cbstring("true")) ,cbstring.cmpeq(lcbstring, new cbstring("false"))))  ) {
				cbstring.set(lcblexical.u, lcbstring);
				cbstring.set(lcblexical.typus, lcblexical.BOOLEEN);
			}
			//@doc { on continue dans le nombre 0x}
		}
		else{
			if ( cbboolean.get(cbstring.cmpeq(lcblexical.typus, lcblexical.ENTIER)) ){
				// A leading 0 followed by x or X reads hex digits and returns at once, so 0x1F
				// never turns into a real.
				if ( cbboolean.get(cbstring.cmpeq(lcblexical.u, new cbstring("0"))) && cbboolean.get(cbboolean.or(cbstring.cmpeq(lcblexical.c, new cbstring("x")) ,cbstring.cmpeq(lcblexical.c, new cbstring("X")))) ){
					rangc(lcblexical); //Range a caractere
					while ( cbboolean.get(cbint.cmpne(cbstring.indexOf(new cbstring("0123456789abcdefABCDEF"), lcblexical.c),cbint.neg(new cbint(1)))) ) {
						rangc(lcblexical); //Range a caractere
					}
					return lcblexical.u;
				}
				else{
					while ( cbboolean.get(cbstring.isDigit(lcblexical.c)) ) {
						rangc(lcblexical); //Range a caractere
					}
					//@doc { on tombe dans une virgule}
				}
				// A digit run followed by a dot becomes REEL; 3.14e-2 is read whole, but the
				// exponent only allows a minus sign, not a plus.
				if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("."))) ){
					cbstring.set(lcblexical.typus, lcblexical.REEL);
					rangc(lcblexical); //Range a caractere
					while ( cbboolean.get(cbstring.isDigit(lcblexical.c)) ) {
						rangc(lcblexical); //Range a caractere
					}
					if ( cbboolean.get(cbboolean.or(cbstring.cmpeq(lcblexical.c, new cbstring("e")) ,cbstring.cmpeq(lcblexical.c, new cbstring("E")))) ){
						rangc(lcblexical); //Range a caractere
						if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("-"))) ){
							rangc(lcblexical); //Range a caractere
						}
						//@doc { on continue dans les chiffres de l'exposant}
						while ( cbboolean.get(cbstring.isDigit(lcblexical.c)) ) {
							rangc(lcblexical); //Range a caractere
						}
					}
				}
				//@doc { 1 STRINGS}
			}
			else{
				if ( cbboolean.get(cbstring.cmpeq(lcblexical.typus, lcblexical.LITTERAL)) ){
					while ( cbboolean.get(cbboolean.and(cbstring.cmpne(lcblexical.c, lcbstring1),cbstring.cmpne(lcblexical.c, new cbstring("")))) ) {
						rangcar(lcblexical);
					}
					if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring(""))) ){
						erreur(lcblexical, new cbstring("notation de litteral non terminee par un guillemet ou une quote"));
					}
					//@doc {on range le guillemet ou la quote de fin}
					rangc(lcblexical); //Range a caractere
				}
				else{
					if ( cbboolean.get(cbstring.cmpeq(lcblexical.typus, lcblexical.SYMBOLE)) ){
						// Any of these operator characters followed by = forms a two-character
						// symbol such as <= or +=, and this check is made before the doubled
						// forms.
						if ( cbboolean.get(cbboolean.and(cbint.cmpne(cbstring.indexOf(new cbstring("<>=!+-*/%&^"), cbstring.substring(lcblexical.u, new cbint(0), new cbint(1))),cbint.neg(new cbint(1))),cbstring.cmpeq(lcblexical.c, new cbstring("="))))  ) {
							rangc(lcblexical); //Range a caractere
						}
						else{
							if ( cbboolean.get(cbboolean.and(cbstring.cmpeq(cbstring.substring(lcblexical.u, new cbint(0), new cbint(1)), new cbstring("&")),cbstring.cmpeq(lcblexical.c, new cbstring("&"))))  ) {
								rangc(lcblexical); //Range a caractere
							}
							if ( cbboolean.get(cbboolean.and(cbstring.cmpeq(cbstring.substring(lcblexical.u, new cbint(0), new cbint(1)), new cbstring("|")),cbstring.cmpeq(lcblexical.c, new cbstring("|"))))  ) {
								rangc(lcblexical); //Range a caractere
							}
							if ( cbboolean.get(cbboolean.and(cbstring.cmpeq(cbstring.substring(lcblexical.u, new cbint(0), new cbint(1)), new cbstring("<")),cbstring.cmpeq(lcblexical.c, new cbstring("<"))))  ) {
								rangc(lcblexical); //Range a caractere

								if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("="))) ){
									rangc(lcblexical); //Range a caractere
									//@doc { <<=	}
								}
							}
							// Right shifts are grouped greedily: >>, >>=, >>> and >>>= each come
							// back as one symbol.
							if ( cbboolean.get(cbboolean.and(cbstring.cmpeq(cbstring.substring(lcblexical.u, new cbint(0), new cbint(1)), new cbstring(">")),cbstring.cmpeq(lcblexical.c, new cbstring(">"))))  ) {
								rangc(lcblexical); //Range a caractere

								if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("="))) ){
									rangc(lcblexical); //Range a caractere
								}
								else{
									if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring(">"))) ){
										rangc(lcblexical); //Range a caractere

										if ( cbboolean.get(cbstring.cmpeq(lcblexical.c, new cbstring("="))) ){
											rangc(lcblexical); //Range a caractere
											//@doc { >>>=	}
										}
										//@doc { >>>	}
									}
								}
							}
							if ( cbboolean.get(cbboolean.and(cbstring.cmpeq(cbstring.substring(lcblexical.u, new cbint(0), new cbint(1)), new cbstring("+")),cbstring.cmpeq(lcblexical.c, new cbstring("+"))))  ) {
								rangc(lcblexical); //Range a caractere
							}
							if ( cbboolean.get(cbboolean.and(cbstring.cmpeq(cbstring.substring(lcblexical.u, new cbint(0), new cbint(1)), new cbstring("-")),cbstring.cmpeq(lcblexical.c, new cbstring("-"))))  ) {
								rangc(lcblexical); //Range a caractere
							}
						}
					}
					else{
						erreur(lcblexical, new cbstring("Contacter votre distributeur, typus incorrect")); //we do not have to come here
					}
				}
			}
		}
		return lcblexical.u;
	}


	public static cbstring getType(cblexical lcblexical){
		//@doc {To get the type of the last word}
		return lcblexical.typus;
	}


	public static cbint getNum(cblexical lcblexical){
		//@doc {To get the current line number}
		return lcblexical.numligne;
	}


	public static cbint getPos(cblexical lcblexical){
		//@doc {To get the current reading position}
		return lcblexical.id;
	}	


}
