/**
 * Provides calendar helpers over the program's wrapped integer and string types: reading the
 * current local date and time, building compact timestamps, a millisecond stopwatch, and checking,
 * converting, comparing and shifting "jj/mm/aaaa" dates. Most date methods first pass their input
 * through stringToDate and return the string "null" or -1 when it yields "null". They then work
 * either on its "aaaammjj" result, which is fixed-width and year first so its text order matches
 * date order, or on the original text split on "/". The static chrono field is shared by
 * startChrono, stopChrono and topChrono, so a start must come before the first stop.
 */
public class cbdatetime {

 /**
  * Epoch milliseconds recorded by startChrono; being static, it is one stopwatch shared by every
  * caller.
  */
 static long   chrono;

 cbdatetime() {}

 public static cbint[] getDate()
 {
  cbint[] lcbints = new cbint[cbint.get(new cbint(7))];
  int li;
  // A new array holds only nulls, so each slot gets its own cbint before the fields below are
  // written into indices 0 to 6.
  for (li=0; li<lcbints.length; li++)
   lcbints[li] = new cbint();
  // Uses the default time zone; Calendar months run 0 to 11, which is why the month gets +1.
  java.util.Calendar calendar = new java.util.GregorianCalendar();
  calendar.setTime(new java.util.Date());
  lcbints[0].val = calendar.get(java.util.Calendar.YEAR);
  lcbints[1].val = calendar.get(java.util.Calendar.MONTH) + 1;
  lcbints[2].val = calendar.get(java.util.Calendar.DAY_OF_MONTH);
  lcbints[3].val = calendar.get(java.util.Calendar.HOUR_OF_DAY);
  lcbints[4].val = calendar.get(java.util.Calendar.MINUTE);
  lcbints[5].val = calendar.get(java.util.Calendar.SECOND);
  lcbints[6].val = calendar.get(java.util.Calendar.MILLISECOND);
  return lcbints;
 }

 public static cbstring stamp()
 {
  cbint[] lcbints = getDate();
  // Concatenates the padded fields with no separators into "aaaammjjhhmmssmmm" (4+2+2+2+2+2+3 = 17
  // characters); stampToString reads only the first 14 and ignores the millisecond tail.
  return cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(0))],new cbint(4)),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(1))],new cbint(2))),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(2))],new cbint(2))),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(3))],new cbint(2))),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(4))],new cbint(2))),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(5))],new cbint(2))),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(6))],new cbint(3)));
 }
    
 public static void sleep(cbint lcbint)
 {
  try
  {
   // Thread.sleep throws on interruption or a negative delay; the exception is stored in
   // cbsystem.lastException instead of propagating, so the call can return early without the
   // caller seeing an error.
   Thread.sleep(lcbint.val);
  }
  catch(Exception lthrow) { cbsystem.lastException = lthrow; }
 }
 
 public static void startChrono()
 {
  chrono = System.currentTimeMillis();
 }

 public static cbint stopChrono()
 {
  cbint res = new cbint();
  // Elapsed time since the last startChrono, narrowed to int, so spans beyond about 24.8 days
  // (2^31 ms) wrap; if startChrono was never called chrono is 0 and the value comes from the full
  // epoch time.
  res.val = (int) (System.currentTimeMillis() - chrono);
  return res;
 }
 
 /**
  * Splits a millisecond count into hours, minutes, seconds and milliseconds. Hours are not
  * wrapped at 24.
  * Example: 3723456 gives "01 h 02 m 03 s 456 ms".
  */
 public static cbstring durationToString(cbint lcbint_duration)
 {
  cbint reste = new cbint();
  cbint heures = new cbint();
  cbint minutes = new cbint();
  cbint secondes = new cbint();
  cbint millisecondes = new cbint();
  cbint mod = new cbint();

  cbint.set(reste , lcbint_duration);

  cbint.set(mod , new cbint(1000));
  // Each stage keeps the remainder for the current unit and carries the quotient up to the next
  // one.
  cbint.set(millisecondes , cbint.mod(reste , mod));
  cbint.set(reste , cbint.div(reste , mod));

  cbint.set(mod , new cbint(60));
  cbint.set(secondes , cbint.mod(reste , mod));
  cbint.set(reste , cbint.div(reste , mod));

  cbint.set(mod , new cbint(60));
  cbint.set(minutes , cbint.mod(reste , mod));
  cbint.set(heures , cbint.div(reste , mod));

  return cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbconversions.padIntZeroLeft(heures,new cbint(2)),new cbstring(" h ")),cbconversions.padIntZeroLeft(minutes,new cbint(2))),new cbstring(" m ")),cbconversions.padIntZeroLeft(secondes,new cbint(2))),new cbstring(" s ")),cbconversions.padIntZeroLeft(millisecondes,new cbint(3))),new cbstring(" ms"));
 }
 
 public static cbstring topChrono()
 {
  cbstring res = new cbstring();
  // Reads the lap, then restarts the stopwatch, so successive calls each report the time since the
  // previous call.
  cbstring.set(res , durationToString(stopChrono()));
  startChrono();
  return res;
 }
 
 public static cbstring getDateJour()
 {
  cbstring ld = new cbstring();
  cbint[] lcbints = getDate();
  // Builds "aaaammjj" first, then slices it by fixed offsets 6-8, 4-6 and 0-4 into "jj/mm/aaaa";
  // the offsets hold only because day and month are padded to width 2.
  cbstring.set(ld , cbstring.add(cbstring.add(cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(0))],new cbint(4)),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(1))],new cbint(2))),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(2))],new cbint(2))));
  return cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.substring(ld , new cbint(6) , new cbint(8)),new cbstring("/")),cbstring.substring(ld , new cbint(4), new cbint(6))),new cbstring("/")),cbstring.substring(ld , new cbint(0), new cbint(4)));
  
 }

 /**
  * Checks a "jj/mm/aaaa" string and returns it rearranged as "aaaammjj", or the string "null" for
  * a wrong shape, an out-of-range month or day, or any exception raised while parsing.
  */
 public static cbstring stringToDate(cbstring lcbstring_date)
 {
  // date: jj/mm/aaaa
  cbint[] joursMois;
  try
  {
   // Length 10 with slashes at 2 and 5 fixes two characters for the day, two for the month and
   // four for the year; digits are not checked here, so bad text shows up as a parse exception
   // caught below.
   if (cbboolean.get(cbint.cmpne(cbstring.size(lcbstring_date) , new cbint(10))))
    return new cbstring("null");
   if (cbboolean.get(cbboolean.or(cbstring.cmpne(cbstring.charAt(lcbstring_date , new cbint(2)) , new cbstring("/")),cbstring.cmpne(cbstring.charAt(lcbstring_date , new cbint(5)) , new cbstring("/")))))
    return new cbstring("null");
   cbint[] lcbints = cbconversions.initIntArraySep(lcbstring_date, new cbstring("/"));
   // Month becomes 0-based so it can be range-checked against 0..11 and used as an index into
   // joursMois.
   lcbints[cbint.get(new cbint(1))].val--; // Janvier = 0, ...
   if (cbboolean.get(cbboolean.or(cbint.cmplt(lcbints[cbint.get(new cbint(1))] , new cbint(0)),cbint.cmpgt(lcbints[cbint.get(new cbint(1))] , new cbint(11)))))
    return new cbstring("null");
   joursMois = cbconversions.initIntArray(new cbstring("31,28,31,30,31,30,31,31,30,31,30,31"));
   // Leap rule: divisible by 400, or divisible by 4 but not by 100; a year divisible by 100 but
   // not by 400 keeps 28 days in February.
   if (cbboolean.get(cbboolean.or(cbint.cmpeq(cbint.mod(lcbints[cbint.get(new cbint(2))] , new cbint(400)) , new cbint(0)),cbboolean.and(cbint.cmpeq(cbint.mod(lcbints[cbint.get(new cbint(2))] , new cbint(4)) , new cbint(0)),cbint.cmpne(cbint.mod(lcbints[cbint.get(new cbint(2))] , new cbint(100)) , new cbint(0))))))
    cbint.set(joursMois[cbint.get(new cbint(1))] , new cbint(29));
   // Day must lie in 1 to the length of its month; for example "31/04/aaaa" fails because index 3
   // holds 30.
   if (cbboolean.get(cbboolean.or(cbint.cmplt(lcbints[cbint.get(new cbint(0))] , new cbint(1)),cbint.cmpgt(lcbints[cbint.get(new cbint(0))] , joursMois[cbint.get(lcbints[cbint.get(new cbint(1))])]))))
    return new cbstring("null");
  }
  catch(Exception lthrow) { cbsystem.lastException = lthrow; return new cbstring("null"); }
  // Rebuilds from the original characters (year 6-9, month 3-4, day 0-1) rather than from the
  // parsed numbers, so the two-digit padding is kept.
  return cbstring.add(cbstring.add(cbstring.substring(lcbstring_date , new cbint(6) , cbint.add(new cbint(6) , new cbint(4))),cbstring.substring(lcbstring_date  , new cbint(3) , cbint.add(new cbint(3) , new cbint(2)))),cbstring.substring(lcbstring_date  , new cbint(0) , cbint.add(new cbint(0) , new cbint(2))));
 }

 /**
  * Returns the number of days in the date's month, or -1 when stringToDate rejects the date.
  */
 public static cbint getNbJoursMois(cbstring lcbstring_date)
 {
  // retourne le nombre de jours du mois de la date
  cbint annee = new cbint();
  cbint mois = new cbint();
  cbstring date = new cbstring();
  cbstring.set(date , stringToDate(lcbstring_date));
  if (cbboolean.get(cbstring.cmpeq(date  , new cbstring("null"))))
   return cbint.neg(new cbint(1));
  cbint[] joursMois = cbconversions.initIntArray(new cbstring("31,28,31,30,31,30,31,31,30,31,30,31"));
  // Reads the year (characters 0-3) and the month (characters 4-5) from the "aaaammjj" form.
  cbint.set(annee , cbconversions.stoi(cbstring.substring(date , new cbint(0) , cbint.add(new cbint(0) , new cbint(4)))));
  cbint.set(mois , cbconversions.stoi(cbstring.substring(date , new cbint(4) , cbint.add(new cbint(4) , new cbint(2)))));
  if (cbboolean.get(cbboolean.or(cbint.cmpeq(cbint.mod(annee , new cbint(400)) , new cbint(0)),cbboolean.and(cbint.cmpeq(cbint.mod(annee , new cbint(4)) , new cbint(0)),cbint.cmpne(cbint.mod(annee , new cbint(100)) , new cbint(0))))))
   cbint.set(joursMois[cbint.get(new cbint(1))] , new cbint(29));
  // The month is 1 to 12 after validation, so subtracting 1 gives a valid index; for example
  // "15/02/aaaa" in a leap year gives 29.
  return joursMois[cbint.get(cbint.sub(mois , new cbint(1)))];
 }
 
 /*
 jour de la semaine
 */
 public static cbint getNumJour(cbstring lcbstring_date)
 {
  cbstring date = new cbstring();
  cbint idsemaine = new cbint();
  cbstring.set(date , stringToDate(lcbstring_date));
  if (cbboolean.get(cbstring.cmpeq(date  , new cbstring("null"))))
   return cbint.neg(new cbint(1));
  cbint[] lcbints = cbconversions.initIntArraySep(lcbstring_date  , new cbstring("/"));
  lcbints[cbint.get(new cbint(1))].val--; // Janvier = 0, ...
  // GregorianCalendar takes year, 0-based month, day in the default zone; DAY_OF_WEEK returns 1
  // for Sunday through 7 for Saturday, and -1 above marks an invalid date.
  java.util.Calendar calendar = new java.util.GregorianCalendar(lcbints[2].val,lcbints[1].val,lcbints[0].val);
  idsemaine.val = calendar.get(java.util.Calendar.DAY_OF_WEEK);
  return idsemaine;
 }
 
 public static cbstring getNomJour(cbstring lcbstring_date)
 {
  cbint indice = new cbint();
  cbint.set(indice , getNumJour(lcbstring_date));
  if (cbboolean.get(cbint.cmpeq(indice  , cbint.neg(new cbint(1)))))
   return new cbstring("null");
  // Subtracting 1 maps DAY_OF_WEEK onto this list, which starts at Dimanche: 1 gives Dimanche and
  // 7 gives Samedi.
  return cbconversions.getWords(new cbstring("Dimanche,Lundi,Mardi,Mercredi,Jeudi,Vendredi,Samedi") , new cbstring(","))[cbint.get(cbint.sub(indice , new cbint(1)))];
 }

 /*
  Transforme un timestamp au format "aaaammjjhhmmss" au format de date "jjour jj/mm/aaaa hh:mm:ss"
 */
 public static cbstring stampToString(cbstring lcbstring_stamp)
 {
  cbstring annee = new cbstring();
  cbstring mois = new cbstring();
  cbstring jour = new cbstring();
  cbstring h = new cbstring();
  cbstring m = new cbstring();
  cbstring s = new cbstring();
  // Fixed slices of the stamp: year 0-3, month 4-5, day 6-7, hour 8-9, minute 10-11, second 12-13,
  // so the input needs at least 14 characters, as stamp() output has.
  cbstring.set(annee , cbstring.substring(lcbstring_stamp , new cbint(0) , cbint.add(new cbint(0) , new cbint(4))));
  cbstring.set(mois , cbstring.substring(lcbstring_stamp , new cbint(4) , cbint.add(new cbint(4) , new cbint(2))));
  cbstring.set(jour , cbstring.substring(lcbstring_stamp , new cbint(6) , cbint.add(new cbint(6) , new cbint(2))));
  cbstring.set(h , cbstring.substring(lcbstring_stamp , new cbint(8) , cbint.add(new cbint(8) , new cbint(2))));
  cbstring.set(m , cbstring.substring(lcbstring_stamp , new cbint(10) , cbint.add(new cbint(10) , new cbint(2))));
  cbstring.set(s , cbstring.substring(lcbstring_stamp , new cbint(12) , cbint.add(new cbint(12) , new cbint(2))));
  // The weekday name is cut to its first three letters, for example "Lun"; if the rebuilt date is
  // invalid, getNomJour returns "null" and this prefix becomes "nul".
  return cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbstring.substring(getNomJour(cbstring.add(cbstring.add(cbstring.add(cbstring.add(jour,new cbstring("/")),mois),new cbstring("/")),annee)) , new cbint(0),cbint.add(new cbint(0), new cbint(3))),new cbstring(" ")),jour),new cbstring("/")),mois),new cbstring("/")),annee),new cbstring(" ")),h),new cbstring(":")),m),new cbstring(":")),s);
 }

 public static cbstring getNomMois(cbstring lcbstring_date)
 {
  cbstring date = new cbstring();
  cbstring.set(date , stringToDate(lcbstring_date));
  if (cbboolean.get(cbstring.cmpeq(date , new cbstring("null"))))
   return new cbstring("null");
  cbint[] date_jmois = cbconversions.initIntArraySep(lcbstring_date  , new cbstring( "/"));
  // The month is read from the original text split on "/" and is 1-based, so "03" selects index 2,
  // Mars.
  return cbconversions.getWords(new cbstring("Janvier,Fevrier,Mars,Avril,Mai,Juin,Juillet,Aout,Septembre,Octobre,Novembre,Decembre") , new cbstring(","))[cbint.get(cbint.sub(date_jmois[cbint.get(new cbint(1))] , new cbint(1)))];  
 }
 
 // date 1 suivi par date 2 "jj/mm/aaaa"
 public static cbstring compareDate(cbstring lcbstring_date1, cbstring lcbstring_date2)
 {
  cbstring date2 = new cbstring();
  cbstring date1 = new cbstring();
  try
  {
   cbstring.set(date1 , stringToDate(lcbstring_date1));
   cbstring.set(date2 , stringToDate(lcbstring_date2));
   if (cbboolean.get(cbboolean.or(cbstring.cmpeq(date1 , new cbstring("null")),cbstring.cmpeq(date2 , new cbstring("null")))))
    return new cbstring("null");
   // Compares the "aaaammjj" forms; "<" means date1 is earlier, ">" later, "=" the same day.
   if (cbboolean.get(cbstring.cmplt(date1 , date2)))
    return new cbstring("<");
   if (cbboolean.get(cbstring.cmpgt(date1 , date2)))
    return new cbstring(">");
   return new cbstring("=");
  }
  catch(Exception lthrow) { cbsystem.lastException = lthrow; }
  return new cbstring("null");   
 }

 // difference entre date 1 suivi de date 2 en jours "jj/mm/aaaa"
 public static cbint diffDate(cbstring lcbstring_date1, cbstring lcbstring_date2)
 {
  cbstring date1 = new cbstring();
  cbstring date2 = new cbstring();
  cbint diff = new cbint();
  cbstring.set(date1 , stringToDate(lcbstring_date1));
  if (cbboolean.get(cbstring.cmpeq(date1 , new cbstring("null"))))
   return cbint.neg(new cbint(1));
  cbstring.set(date2 , stringToDate(lcbstring_date2));
  if (cbboolean.get(cbstring.cmpeq(date2 , new cbstring("null"))))
   return cbint.neg(new cbint(1));
  cbint[] date1_jmois = cbconversions.initIntArraySep(lcbstring_date1  , new cbstring("/"));
  cbint[] date2_jmois = cbconversions.initIntArraySep(lcbstring_date2  , new cbstring("/"));
  // The month gets -1 because GregorianCalendar months are 0-based.
  java.util.GregorianCalendar d1 = new java.util.GregorianCalendar(date1_jmois[2].val,date1_jmois[1].val -1,date1_jmois[0].val);
  java.util.GregorianCalendar d2 = new java.util.GregorianCalendar(date2_jmois[2].val,date2_jmois[1].val -1,date2_jmois[0].val);
  // Rounded, as a span that crosses a daylight saving change is an hour off whole days.
  diff.val = Math.abs((int)Math.round((d1.getTimeInMillis() - d2.getTimeInMillis()) / (60*60*24*1000.0)));
  // Absolute value, so argument order does not matter; a valid pair always gives 0 or more, and -1
  // means a rejected date.
  return diff;
 }
 
 // difference entre date 1 suivi de date 2 en mois "jj/mm/aaaa"
 public static cbint diffDateMois(cbstring lcbstring_date1, cbstring lcbstring_date2)
 {
  cbstring date1 = new cbstring();
  cbstring date2 = new cbstring();
  cbstring temp = new cbstring();
  cbint a1 = new cbint();
  cbint m1 = new cbint();
  cbint a2 = new cbint();
  cbint m2 = new cbint();
  cbint diff = new cbint();
  try
  {
   cbstring.set(date1 , stringToDate(lcbstring_date1));
   cbstring.set(date2 , stringToDate(lcbstring_date2));
   if (cbboolean.get(cbboolean.or(cbstring.cmpeq(date1 , new cbstring("null")),cbstring.cmpeq(date2 , new cbstring("null")))))
    return cbint.neg(new cbint(1));
   // Swaps so that date1 is the later date and the result is never negative.
   if (cbboolean.get(cbstring.cmplt(date1 , date2)))
   {
   // On echange les deux dates
    cbstring.set(temp , date1); 
    cbstring.set(date1 , date2);
    cbstring.set(date2 , temp);
   }
   // date "aaaammjj"
   cbint.set(a1 , cbconversions.stoi(cbstring.substring(date1 , new cbint(0) , cbint.add(new cbint(0) , new cbint(4)))));
   cbint.set(m1 , cbconversions.stoi(cbstring.substring(date1 , new cbint(4) , cbint.add(new cbint(4) , new cbint(2)))));
   cbint.set(a2 , cbconversions.stoi(cbstring.substring(date2 , new cbint(0) , cbint.add(new cbint(0) , new cbint(4)))));
   cbint.set(m2 , cbconversions.stoi(cbstring.substring(date2 , new cbint(4) , cbint.add(new cbint(4) , new cbint(2)))));
   // Borrow a year when the later month is smaller; for example later month 3 of year Y+1 and
   // earlier month 11 of year Y give m1 = 15, a1 = Y, and diff = 0*12 + 15 - 11 = 4.
   if (cbboolean.get(cbint.cmplt(m1 , m2)))
   {
    cbint.set(m1 , cbint.add(m1 , new cbint(12)));
    cbint.set(a1 , cbint.sub(a1 , new cbint(1)));
   }
   // Days are ignored, so only month boundaries count: 31/01 and 01/02 of the same year differ by
   // 1.
   cbint.set(diff , cbint.add(cbint.mul(cbint.sub(a1 , a2) , new cbint(12)),m1));
   cbint.set(diff , cbint.sub(diff , m2));
   return diff;
  }
  catch(Exception lthrow) { cbsystem.lastException = lthrow; }
  return cbint.neg(new cbint(1));
 }
 
 public static cbstring addDate(cbstring lcbstring_date, cbint lcbint_nbJours)
 {
  cbstring date = new cbstring();
  cbstring.set(date , stringToDate(lcbstring_date));
  if (cbboolean.get(cbstring.cmpeq(date , new cbstring("null"))))
   return new cbstring("null");
  cbint[] lcbints = cbconversions.initIntArraySep(lcbstring_date , new cbstring("/"));
  // Built from the original split text, with the month made 0-based for GregorianCalendar.
  java.util.GregorianCalendar calendar = new java.util.GregorianCalendar(lcbints[cbint.get(new cbint(2))].val,lcbints[cbint.get(new cbint(1))].val - 1,lcbints[cbint.get(new cbint(0))].val);
  // Calendar.add rolls over month and year ends and goes back for negative counts; adding 1 to
  // "31/12/aaaa" gives the first of January of the next year.
  calendar.add(java.util.Calendar.DATE, lcbint_nbJours.val);
  lcbints[0].val = calendar.get(java.util.Calendar.DAY_OF_MONTH);
  lcbints[1].val = calendar.get(java.util.Calendar.MONTH) + 1;
  lcbints[2].val = calendar.get(java.util.Calendar.YEAR);
  return cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(0))],new cbint(2)),new cbstring("/")),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(1))],new cbint(2))),new cbstring("/")),cbconversions.padIntZeroLeft(lcbints[cbint.get(new cbint(2))],new cbint(4)));
 }
 
 public static cbstring addDateOuvrable(cbstring lcbstring_date, cbint lcbint_nbJoursOuvrables)
 {
  cbstring date = new cbstring();
  cbint nbJours = new cbint();
  cbint numJour = new cbint(); 
  cbint.set(nbJours , lcbint_nbJoursOuvrables);
  // Adds the days, then while the result is a Saturday (7) or Sunday (1) adds one more day, always
  // counting from the original date, so only an end date that falls on a weekend is pushed to
  // Monday; weekend days inside the span still count. A rejected date gives "null", getNumJour
  // returns -1 and the loop stops.
  cbstring.set(date , addDate(lcbstring_date , nbJours));
  cbint.set(numJour , getNumJour(date));
  while (cbboolean.get(cbboolean.or(cbint.cmpeq(numJour , new cbint(7)),cbint.cmpeq(numJour , new cbint(1)))))
  {
   cbint.set(nbJours , cbint.add(nbJours , new cbint(1)));
   cbstring.set(date , addDate(lcbstring_date , nbJours));
   cbint.set(numJour , getNumJour(date));
  } // while
  return date;
 }

 /*
 La date doit etre en format DATE
 */
 public static cbstring dernierJourMoisPrecedent(cbstring lcbstring_date)
 {
  cbstring date = new cbstring();
  cbint mois = new cbint();
  cbint annee = new cbint();
  // Month (3-4) and year (6-9) are read directly with no validation, so a correctly formed
  // "jj/mm/aaaa" date is assumed.
  cbint.set(mois , cbconversions.stoi(cbstring.substring(lcbstring_date , new cbint(3) , cbint.add(new cbint(3) , new cbint(2)))));
  cbint.set(annee , cbconversions.stoi(cbstring.substring(lcbstring_date , new cbint(6) , cbint.add(new cbint(6) , new cbint(4)))));
  cbint.set(mois , cbint.sub(mois , new cbint(1))); // decrement
  // January wraps to December of the previous year.
  if (cbboolean.get(cbint.cmplt(mois , new cbint(1))))
  {
   cbint.set(mois , new cbint(12));
   cbint.set(annee , cbint.sub(annee , new cbint(1)));
  }
  // Day 01 always exists, so this date is valid and getNbJoursMois returns the previous month's
  // length.
  cbstring.set(date , cbstring.add(cbstring.add(cbstring.add(new cbstring("01/"),cbconversions.padIntZeroLeft(mois,new cbint(2))),new cbstring("/")),cbconversions.padIntZeroLeft(annee,new cbint(4))));
  cbint nbJours = new cbint();
  cbint.set(nbJours , getNbJoursMois(date));
  // For example, an input in March of a leap year gives "29/02" of the same year.
  return cbstring.add(cbstring.add(cbstring.add(cbstring.add(cbconversions.padIntZeroLeft(nbJours,new cbint(2)),new cbstring("/")),cbconversions.padIntZeroLeft(mois,new cbint(2))),new cbstring("/")),cbconversions.padIntZeroLeft(annee,new cbint(4)));
 }
 
}
