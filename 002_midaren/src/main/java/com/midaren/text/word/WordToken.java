/*
 * Splits a written syllable into a leading consonant group, the first run of vowel letters and
 * whatever follows, then turns that split into an ordered list of WordTranslator function calls
 * for an automaton. fill builds the list in a fixed order: `ina`, `dm`, `rt`, then `inp`, each
 * keyed by the token's text, then a block per alpha key with `ida`, per-key `idp`, phonetic sound
 * sets and `am` calls. The sound sets are phonetic spellings assembled from separate prefix,
 * nucleus and suffix renderings. run builds that list once, caches it, and replays it against the
 * automaton on every call.
 */
package com.midaren.text.word;

import static com.midaren.text.word.WordTranslator.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WordToken{

	/**
	 * The three parts of the split; their concatenation is the token's text and identity, and the
	 * sound builders read them directly.
	 */
	private String prefixo, nucleo, sufixo;

	/**
	 * Set by run after the first fill; while true, list is reused instead of rebuilt.
	 */
	boolean filled = false;

	List<AutomatonFunctionCall> list;

	/**
	 * A run of one or more vowel letters, with y counted as a vowel; ü is not in the class, so in
	 * "qüe" it stays in the prefix.
	 */
	static Pattern vogais = Pattern.compile("[aáâàeéêiíoóôuúãõy]+");
	
	/**
	 * Uses the first vowel run as the nucleus: the prefix is everything before it and the suffix
	 * is everything after it, including any later vowels.
	 */
	public WordToken(String palavra){
		Matcher m = vogais.matcher(palavra);
		
		// When the word has no vowel, find fails and start() throws IllegalStateException, which
		// lands in the catch below.
		m.find();
		
		try{
			int inicio = m.start(), fim = m.end();
			String prefixo = palavra.substring(0, inicio);

			String nucleo_textual = palavra.substring(inicio, fim);

			this.sufixo = palavra.substring(fim);

			// in "gue", "qui" and similar, the u is part of the prefix
			if((prefixo.endsWith("g") || prefixo.endsWith("q")) &&
				(nucleo_textual.startsWith("ue") || nucleo_textual.startsWith("ui")||
					nucleo_textual.startsWith("ué") || nucleo_textual.startsWith("uê")
					|| nucleo_textual.startsWith("uí"))){

				// For "guerra" the first run is "ue" after prefix "g", so the u moves over, giving
				// prefix "gu", nucleus "e" and suffix "rra".
				this.prefixo = prefixo + nucleo_textual.charAt(0);
			this.nucleo = nucleo_textual.substring(1);

		}else{

			this.prefixo = prefixo;
			this.nucleo = nucleo_textual;

		}

	}catch(Exception e){
		// The throw happens before sufixo is assigned, so all three parts stay null and toString
		// gives "nullnullnull".
		this.prefixo = null;
		this.nucleo = null;
	}

}

/**
 * Only the nucleus is checked; the prefix and suffix are stored as given.
 */
public WordToken(String prefixo, String nucleo, String sufixo){

	if(nucleo == null)
		throw new NullPointerException("Núcleo é obrigatório");

	this.prefixo = prefixo;
	this.nucleo = nucleo;
	this.sufixo = sufixo;

}

/**
 * The first call fills and caches the call list; later calls replay the same list, so changes to
 * the parts after that point are not reflected.
 */
public void run(Set<AutomatonTransition> _automato){
	if(!this.filled){
		this.list = fill(this);
		this.filled = true;
	}

	for (AutomatonFunctionCall fc1 : list) {
		// Each call gets its own new AutomatonContext, so nothing carries over between calls
		// through the context.
		fc1.call(_automato, new AutomatonContext());
	}

}

@Override
public String toString(){
	// Used as the token's text by ina, inp, equals and hashCode.
	return prefixo + nucleo + sufixo;
}


/**
 * Two tokens are equal when their concatenated text matches, even if split differently; hashCode
 * uses the same string, so the two stay consistent.
 */
@Override
public boolean equals(Object obj){

	if(obj instanceof WordToken)
		return this.toString().equals(((WordToken)obj).toString());

	return false;
}

@Override
public int hashCode(){
	return this.toString().hashCode();
}

/**
 * The order is fixed: opening calls, then one block per alpha key with an `idp`, sound and `am`
 * call for each p key, then the closing `am` calls. Sounds are built per alpha and p key by
 * getSound or getSound2.
 */
private static List<AutomatonFunctionCall> fill(WordToken token){

	List<AutomatonFunctionCall> list = new ArrayList<AutomatonFunctionCall>();

	// ina reads the first letter or two of the text, while inp reads the last letter.
	list.add(ina(token.toString()));
	list.add(dm());
	for (AutomatonFunctionCall automatonFunctionCall : rt(token)) {
		list.add(automatonFunctionCall);
	}
	list.add(inp(token.toString()));

	Map<Object, Set<Object>> map = new HashMap<Object, Set<Object>>();
	// A_vogal gets its own block only when the prefix is exactly "r" or "s", the prefixes
	// getSoundPrefixo renders differently for it.
	if(token.prefixo.equals("r") || token.prefixo.equals("s"))
		map.put(A_vogal, new HashSet<Object>());
	map.put(A_DEF, new HashSet<Object>());
	// HashMap iteration order is unspecified, so with two alpha keys their blocks can come in
	// either order.
	Iterator<Object> iter_a = map.keySet().iterator();
	while(iter_a.hasNext()){
		Object key_a = iter_a.next();

		// The set is refilled from the token alone, so every alpha key gets the same p keys.
		Set<Object> set = map.get(key_a);

		if(nasalizable(token))
			set.add(P_nasal);

		// For "casa"'s last syllable, with prefix "s", nucleus "a" and empty suffix, isDesvFinal
		// holds. The p keys are then P_nasal, P_final and P_ANY.
		if(isDesvFinal(token) || token.breakable() || token.iuFinal())
			set.add(P_final);

		// Suffix "s" or "ns" adds the three s-related keys, "x" adds only P_s, and "r" adds P_r.
		if(token.sufixo.equals("r"))
			set.add(P_r);
		else if(token.sufixo.endsWith("s")){
			set.add(P_voiced);
			set.add(P_voiceless);
			set.add(P_s);
		}
		else if(token.sufixo.equals("x")){
			set.add(P_s);
		}

		set.add(P_ANY);

		list.add(ida(key_a));

		Iterator<Object> iter_p = set.iterator();
		while(iter_p.hasNext()){
			Object key_p = iter_p.next();

			list.add(idp(key_a, key_p));

			// The single call is tagged T_t but carries the sound sets computed for T_a.
			if(token.isDiac2()){
					list.add(som2(key_a, key_p, T_t, getSound2(token, key_a, key_p, T_a)));
			}else if(token.breakable()){
					list.add(som2(key_a, key_p, T_a, getSound2(token, key_a, key_p, T_a)));
					list.add(som2(key_a, key_p, T_f, getSound2(token, key_a, key_p, T_f)));
					if(key_p != P_final)
						list.add(som2(key_a, key_p, T_t, getSound2(token, key_a, key_p, T_t)));
			} else{
				// Under P_final the T_t call is skipped unless the nucleus is a bare i or u before
				// nothing or "s"; T_a is always added.
				if(!(key_p == P_final && !token.iuFinal()))
					list.add(som(key_a, key_p, T_t, getSound(token, key_a, key_p, T_t)));
				list.add(som(key_a, key_p, T_a, getSound(token, key_a, key_p, T_a)));
			}

			// Each p key is closed with an `am` call on the same pair before the next key starts.
			list.add(rem(key_a, key_p));

		}

		list.add(rem(M_DEF, key_a));

	}
	list.add(rem(M_DEF, M_A));

		return list;

	}

	/**
	 * True for a nucleus of exactly "i" or "u" with empty suffix or "s", such as "ti" or "nus".
	 */
	private boolean iuFinal() {
		if((this.nucleo.equals("i") || this.nucleo.equals("u")) && (this.sufixo.equals("") || this.sufixo.equals("s")))
			return true;
		return false;
	}

	/**
	 * Rising diphthong, a three-vowel run from fim3, or one of the pairs in hiato.
	 */
	private boolean breakable() {
		if(this.ditongoCrescente() || this.fim3() || this.hiato())
			return true;
		return false;
	}

	/**
	 * True for a two-letter nucleus whose second letter carries one of the listed accents, such as
	 * "iá"; a first-letter accent doesn't count.
	 */
	private boolean isDiac2() {
		if(this.nucleo.length() != 2)
			return false;
		char c = this.nucleo.charAt(1);
		if(c == 'á'||c == 'â'||c == 'é'||c == 'ê'||c == 'í'||c == 'ó'||c == 'ô'||c == 'ú')
			return true;
		return false;
	}

	/**
	 * The six unaccented pairs that start with i or u.
	 */
	private boolean ditongoCrescente() {
		if(this.nucleo.equals("ia") || this.nucleo.equals("ie")||this.nucleo.equals("io")||
			this.nucleo.equals("ua") || this.nucleo.equals("ue")||this.nucleo.equals("uo"))
			return true;
		return false;
	}
	/**
	 * True for three letters with a, e, o or u first and i or u in both later places, such as
	 * "eiu" or "oiu".
	 */
	private boolean fim3() {
		if(this.nucleo.length() != 3)
			return false;
		if((this.nucleo.charAt(0) == 'a' || this.nucleo.charAt(0) == 'e' || this.nucleo.charAt(0) == 'o' || this.nucleo.charAt(0) == 'u') &&
			(this.nucleo.charAt(1)=='i' || this.nucleo.charAt(1) == 'u') && (this.nucleo.charAt(2)=='i' || this.nucleo.charAt(2) == 'u'))
			return true;
		return false;
	}
	/**
	 * The six unaccented pairs made only of a, e and o, with distinct letters.
	 */
	private boolean hiato() {
		if(this.nucleo.equals("ae") || this.nucleo.equals("ao"))
			return true;
		if(this.nucleo.equals("ea") || this.nucleo.equals("eo"))
			return true;
		if(this.nucleo.equals("oa") || this.nucleo.equals("oe"))
			return true;
		return false;
	}

	/**
	 * A leading c is judged by the next letter: "cedo" gives P_s and "casa" gives P_voiceless. Any
	 * other first letter goes through getPi.
	 */
	private static AutomatonFunctionCall ina(String s){
		List<Object> par = new ArrayList<Object>();
		if(s.charAt(0) == 'c'){
			switch(s.charAt(1)){
				case 'e':
				case 'i':
				case 'é':
				case 'ê':
				case 'í':
				par.add(P_s);
				break;
				default:
				par.add(P_voiceless);
			}
		}else
		par.add(getPi(s.charAt(0)));
		return ina.call(par);
	}
	/**
	 * Any letter not listed, including vowels, maps to P_ANY.
	 */
	private static Object getPi(char c) {
		switch(c){
			case 'h': return P_voiceless;
			case 'g':case 'b': case 'l': case 'v':
			case 'd': return P_voiced;
			case 'f':  case 'p': case 'q': case 't':
			case 'c': return P_voiceless;
			case 's':  case 'j': case 'z': case 'ç':
			case 'x': return P_s;
			case 'r': return P_r;
			case 'm': case 'n': return P_nasal;
			default: return P_ANY;
		}
	}
	/**
	 * Calls dm with a null parameter list.
	 */
	private static AutomatonFunctionCall dm(){
		return dm.call(null);
	}

	/**
	 * isDesvFinal needs a nucleus of exactly a, e or o, so it can't overlap the accented or
	 * splittable cases below. Between those two, an accented nucleus such as "iá" takes the
	 * isDiacToken branch first.
	 */
	private static AutomatonFunctionCall[] rt(WordToken token) {
		if(isDesvFinal(token)){
			List<Object> par1 = new ArrayList<Object>(), par2 = new ArrayList<Object>(), par3 = new ArrayList<Object>();
			par1.add(T_a);
			par1.add(T_a);
			par1.add(T_a);
			
			par2.add(T_t);
			par2.add(T_t);
			par2.add(T_a);
			
			par3.add(T_f);
			par3.add(T_a);
			par3.add(T_t);
			
			return new AutomatonFunctionCall[] {rt.call(par1), rt.call(par2), rt.call(par3)};
		}
		else if(isDiacToken(token)){
			List<Object> par = new ArrayList<Object>();
			par.add(T_a);
			par.add(T_t);
			par.add(T_a);
			return new AutomatonFunctionCall[] {rt.call(par)};
		}else if(token.breakable()){

			List<Object> par1 = new ArrayList<Object>(), par2 = new ArrayList<Object>(), par3 = new ArrayList<Object>();
			par1.add(T_a);
			par1.add(T_a);
			par1.add(T_a);
			
			par2.add(T_t);
			par2.add(T_t);
			par2.add(T_a);
			
			par3.add(T_f);
			par3.add(T_f);
			par3.add(T_a);
			
			return new AutomatonFunctionCall[] {rt.call(par1), rt.call(par2), rt.call(par3)};
		}else{
			List<Object> par1 = new ArrayList<Object>(), par2 = new ArrayList<Object>();
			Set<Object> set = new HashSet<Object>();
			set.add(T_t);
			set.add(T_f);
			par1.add(set);
			par1.add(T_t);
			par1.add(T_a);
			par2.add(T_a);
			par2.add(T_a);
			par2.add(T_a);
			return new AutomatonFunctionCall[] {rt.call(par1), rt.call(par2)};
		}
		
	}
	/**
	 * For "mar" the last letter r gives A_r; for "casa" the final vowel gives A_vogal.
	 */
	private static AutomatonFunctionCall inp(String s){
		List<Object> par = new ArrayList<Object>();
		par.add(getAlfa(s.charAt(s.length()-1)));
		return inp.call(par);
	}
	/**
	 * x and every letter not listed, such as h or y, fall to A_DEF; s and ç share A_s.
	 */
	private static Object getAlfa(char c) {
		switch(c){
			case 'x': return A_DEF;
			case 'b':case 'c':case 'd':case 'f':case 'g':case 'l':
			case 'm':case 'n':case 'p':case 't':
			case 'z': case 'v': return A_DEF;
			case 'r': return A_r;
			case 's': return A_s;
			case 'ç': return A_s;
			case 'a':case 'e':case 'i':case 'o':case 'u':case 'ã':case 'õ':case 'á':case 'à':case 'â':
			case 'é': case 'ê': case 'í': case 'ó': case 'ô': case 'ú':
			return A_vogal;
		}
		return A_DEF;
	}
	/**
	 * Each of these helpers packs its arguments into a list in the order given and invokes the
	 * matching WordTranslator call.
	 */
	static AutomatonFunctionCall ida(Object a){
		List<Object> par = new ArrayList<Object>();
		par.add(a);
		return ida.call(par);
	}
	static AutomatonFunctionCall idp(Object a, Object p){
		List<Object> par = new ArrayList<Object>();
		par.add(a);
		par.add(p);
		return idp.call(par);
	}
	static AutomatonFunctionCall som(Object a, Object p, Object t, Set<String> sons){
		List<Object> par = new ArrayList<Object>();
		par.add(a);
		par.add(p);
		par.add(t);
		par.add(sons);
		return som.call(par);
	}
	/**
	 * sons[1] is null whenever getSound2 keeps the nucleus as one unit, so the list can then hold
	 * a null.
	 */
	static AutomatonFunctionCall som2(Object a, Object p, Object t, Set<String>[] sons){
		List<Object> par = new ArrayList<Object>();
		par.add(a);
		par.add(p);
		par.add(t);
		par.add(sons[0]);
		par.add(sons[1]);
		return som2.call(par);
	}
	/**
	 * Despite its name this issues the `am` call, not a separate remove call.
	 */
	static AutomatonFunctionCall rem(Object a, Object p){
		List<Object> par = new ArrayList<Object>();
		par.add(a);
		par.add(p);
		return am.call(par);		
	}
	/**
	 * Every prefix, nucleus and suffix variant is combined. For "pé" under T_t this gives "p", "ɛ"
	 * and "" with a leading apostrophe, so "'pɛ".
	 */
	private static Set<String> getSound(WordToken token, Object a,
		Object p, Object tsf) {
		HashSet<String> ret = new HashSet<String>();
		String[] prefs = getSoundPrefixo(token, a,p,tsf);
		String[] nucs = getSoundNucleo(token, a, p, tsf);
		String[] sufs = getSoundSufixo(token, a, p, tsf);

		for (String pref : prefs) {
			for (String nuc : nucs) {
				for (String suf : sufs) {
					// The conditional mixes a char and a String, so its type is Object; string
					// concatenation then turns it into "'" or "".
					ret.add((tsf == T_t ? '\'' : "") + pref+nuc+suf);
				}
			}

		}

		return ret;
	}
	/**
	 * The checks are ordered and the first match wins, so a later rule only sees prefixes the
	 * earlier ones passed over.
	 */
	private static String[] getSoundPrefixo(WordToken token, Object a,
		Object p, Object tsf) {

			// A_vogal only exists for prefixes "r" and "s", so under it one of these two returns
			// always fires. Under any other key a lone "r" becomes "ɣ".
			if(a == A_vogal){
				if(token.prefixo.equals("r"))
					return new String[]{"ɾ"};
				if(token.prefixo.equals("s"))
					return new String[]{"z"};
			}else if(token.prefixo.equals("r")){
				return new String[]{"ɣ"};
			}

			// Before a final e, a prefix ending in t or d becomes a single symbol, and any earlier
			// letters are dropped.
			if(p == P_final && token.nucleo.equals("e") && (token.sufixo.equals("") || token.sufixo.equals("s"))){
				if(token.prefixo.endsWith("t"))
					return new String[]{"ʧ"};
				if(token.prefixo.endsWith("d"))
					return new String[]{"ʤ"};
			}

			if (token.prefixo.equals("qu") || token.prefixo.equals("q"))
				return new String[] {"k"};

			if (token.prefixo.equals("qü"))
				return new String[] {"kʊ̯"};

			if (token.prefixo.equals("gu"))
				return new String[] {"g"};

			if (token.prefixo.equals("gü"))
				return new String[] {"gʊ̯"};

			// x alone has four possible sounds, and all of them are returned.
			if (token.prefixo.equals("x"))
				return new String[] {"ks", "s", "z", "ʃ"};

			if (token.prefixo.equals("h"))
				return new String[] {""};

			if (token.prefixo.equals("ph"))
				return new String[] {"f"};

			if (token.prefixo.equals("w"))
				return new String[] {"v"};

			if (token.prefixo.equals("ç"))
				return new String[] {"s"};

			// Before i, y or í, every t or d in the prefix is replaced, so "tr" before i would
			// become "ʧr".
			if((token.nucleo.startsWith("i") || token.nucleo.startsWith("y") || token.nucleo.startsWith("í"))){
				if(token.prefixo.endsWith("t"))
					return new String[]{token.prefixo.replace('t', 'ʧ')};
				if(token.prefixo.endsWith("d"))
					return new String[]{token.prefixo.replace('d', 'ʤ')};
			}
			// A prefix ending in c is soft before e, i, y, é, ê or í and hard otherwise. Every c
			// in the prefix is replaced, not just the last.
			if(token.prefixo.endsWith("c")){
				if(token.nucleo.startsWith("e") || token.nucleo.startsWith("i") ||
					token.nucleo.startsWith("y") ||
					token.nucleo.startsWith("é")||token.nucleo.startsWith("ê")||token.nucleo.startsWith("í"))
					return new String[]{token.prefixo.replace('c', 's')};
				else
					return new String[]{token.prefixo.replace('c', 'k')};
			}
			if(token.prefixo.endsWith("g") && (token.nucleo.startsWith("e") || token.nucleo.startsWith("i") ||
				token.nucleo.startsWith("y") ||
				token.nucleo.startsWith("é")||token.nucleo.startsWith("ê")||token.nucleo.startsWith("í")))
				return new String[]{token.prefixo.replace('g', 'ʒ')};

			// Digraphs are rewritten before the leading c is hardened, so "ch" becomes "ʃ" and no
			// c is left for the next step. In "cr", the c gives k and the final r gives ɾ, so the
			// result is "kɾ".
			String ret = token.prefixo;

			if(ret.endsWith("ch"))
				ret = ret.replace("ch", "ʃ");
			if(token.prefixo.startsWith("c"))
				ret = ret.replace('c', 'k');

			if(ret.endsWith("nh"))
				ret = ret.replace("nh", "ɲ");

			if(ret.endsWith("lh"))
				ret = ret.replace("lh", "ʎ");

			if(ret.endsWith("sh"))
				ret = ret.replace("sh", "ʃ");

			if(ret.endsWith("r"))
				ret = ret.replace('r', 'ɾ');
			if(ret.endsWith("j"))
				ret = ret.replace('j', 'ʒ');
			
			return new String[]{ret};
		}
		/**
		 * Returns the nucleus variants. A q/g triphthong or any two-letter nucleus returns early,
		 * and P_final with T_a returns a reduced vowel or throws. Other nuclei go to an oral or
		 * nasal mapping chosen by suffix, p and tsf.
		 */
		private static String[] getSoundNucleo(WordToken token, Object a,
			Object p, Object tsf) {

			String n = token.nucleo;

			n = n.replace('y', 'i');

			
			// Only "u…i" and "u…o" nuclei after q or g return here; other three-letter nuclei fall
			// through to the general mapping.
			if(token.nucleo.length()==3){
				if((token.prefixo.equals("q") || token.prefixo.equals("g"))){
							if(token.nucleo.charAt(0)=='u' && token.nucleo.charAt(2) == 'i'){
								return new String[]{n.replace("u", "ʊ̯").replace("i", "ɪ̯")};
							}else if(token.nucleo.charAt(0)=='u' && token.nucleo.charAt(2) == 'o'){
								return new String[]{n.replace("u", "ʊ̯").replace("o", "ʊ̯").replace("ã", "ɐ̃")};
							}
						}
					}else if(token.nucleo.length()==2){

						// Every occurrence of the second letter turns into a glide, then accents
						// are mapped. For "ão" this gives "ãʊ̯" and then "ɐ̃ʊ̯".
						if(n.charAt(1) == 'i')
							n = n.replace("i", "ɪ̯");
						else if(n.charAt(1) == 'u')
							n = n.replace("u", "ʊ̯");
						else if(n.charAt(1) == 'e')
							n = n.replace("e", "ɪ̯");
						else if(n.charAt(1) == 'o')
							n = n.replace("o", "ʊ̯");

						n = n.replace('á', 'a');
						n = n.replace("â", "ɐ̃");

						n = n.replace('é', 'ɛ');
						n = n.replace('ê', 'e');
						n = n.replace('í', 'i');

						n = n.replace('ó', 'ɔ');
						n = n.replace('ô', 'o');
						n = n.replace('ú', 'u');

						return new String[]{n.replace("ã", "ɐ̃")};
					}

					n = n.replace("ã", "ɐ̃");

					// Under P_final with T_a, a bare vowel before nothing or "s" is reduced, as in
					// "a" giving "ɐ". A suffix of "m" or "ns" nasalizes a, e and o, and any other
					// combination throws.
					if(p == P_final && tsf == T_a){

							if(token.sufixo == null || token.sufixo.equals("") || token.sufixo.equals("s")){
						if(token.nucleo.equals("a"))
							return new String[]{"ɐ"};
						else if(token.nucleo.equals("e"))
							return new String[]{"ɪ"};
						else if(token.nucleo.equals("o"))
							return new String[]{"ʊ"};
						else if(token.nucleo.equals("i"))
							return new String[]{"ɪ"};
						else if(token.nucleo.equals("u"))
							return new String[]{"ʊ"};
					}

					if(token.sufixo.equals("m")){
						if(token.nucleo.equals("a"))
							return new String[]{"ɐ̃"};
						else if(token.nucleo.equals("e"))
							return new String[]{"ẽ"};
						else if(token.nucleo.equals("o"))
							return new String[]{"õ"};
						else return new String[]{token.nucleo};
					}

					if(token.sufixo.equals("ns")){
						if(token.nucleo.equals("a"))
							return new String[]{"ɐ̃"};
						else if(token.nucleo.equals("e"))
							return new String[]{"ẽ"};
						else if(token.nucleo.equals("o"))
							return new String[]{"õ"};
						else return new String[]{token.nucleo};
					}

					// Reached when the suffix is none of "", "s", "m" or "ns", or when a
					// bare-vowel suffix has a nucleus the table doesn't list.
					throw new RuntimeException(token +" " + a + " "+p+" " + tsf);

				}

					// This is the oral branch. It runs unless the suffix starts with n, is "m", or
					// is empty with P_nasal under T_t.
					if(!(token.sufixo.startsWith("n") || token.sufixo.equals("m") || (token.sufixo.equals("") && p == P_nasal && tsf == T_t))){

						if(n.equals("á"))
							n = n.replace('á', 'a');
						else if(n.equals("â"))
							n = n.replace("â", "ɐ̃");
						else if(n.equals("à"))
							n = n.replace('à', 'a');
						//e
						else if(n.equals("e")){
							// In the oral branch this reduces to an empty suffix with P_nasal,
							// since n and m were excluded above. Otherwise a bare e gives both the
							// closed and the open variant under T_t, and only "e" under any other
							// tsf.
							if(token.sufixo.equals("n") || token.sufixo.equals("m")|| (token.sufixo.equals("") && p == P_nasal)){
							}else{
								if(tsf == T_t){
									return new String[]{"e", "ɛ"};
								}else{
									return new String[]{"e"};
								}
							}
						}else if(n.equals("é"))
							n = n.replace('é','ɛ');
						else if(n.equals("ê"))
							n = n.replace('ê','e');
						else if(n.equals("i"))
							;
						else if(n.equals("í"))
							n = n.replace('í', 'i');
						else if(n.equals("o")){
							if(token.sufixo.equals("n") || token.sufixo.equals("m")|| (token.sufixo.equals("") && p == P_nasal)){
							}else{
								if(tsf == T_t)
									return new String[]{"o", "ɔ"};
								else
									return new String[]{"o"};
							}
						}else if(n.equals("ó"))
							n = n.replace('ó', 'ɔ');
						else if(n.equals("ô"))
							n = n.replace('ô', 'o');
						else if(n.equals("u"))
							;
						else if(n.equals("ú"))
							n = n.replace('ú', 'u');
						else if(n.equals("y"))
							n=n.replace('y', 'i');

					}else if(n.equals("a"))
						n = n.replace("a", "ɐ̃");
					else if(n.equals("á"))
						n = n.replace('á', 'a');
					else if(n.equals("â"))
						n = n.replace("â", "ɐ̃");
					else if(n.equals("e") || n.equals("é") || n.equals("ê")){
						// In the nasal branch á and ó stay oral, giving "a" and "ɔ", while every
						// other listed vowel is nasalized.
						n = n.replace("e", "ẽ").replace("ê", "ẽ").replace("é", "ẽ");
					}else if(n.equals("i"))
						n = n.replace('i', 'ĩ');
					else if(n.equals("í"))
						n = n.replace('í', 'ĩ');
					else if(n.equals("o"))
						n = n.replace('o', 'õ');
					else if(n.equals("ó"))
						n = n.replace('ó', 'ɔ');
					else if(n.equals("ô"))
						n = n.replace('ô', 'õ');
					else if(n.equals("u"))
						n = n.replace("u", "ũ");
					else if(n.equals("ú"))
						n = n.replace("ú", "ũ");
					else if(n.equals("y"))
						n=n.replace('y', 'ĩ');

			return new String[]{n};
		}
		/**
		 * Rewrites the letters after the nucleus into phonetic symbols, one replacement pass at a
		 * time, so the order of passes matters.
		 */
		private static String[] getSoundSufixo(WordToken token, Object a,
			Object p, Object tsf) {
			String suf = token.sufixo;
			
			// "am" at the end of a word gets a glide instead of a nasal consonant; the nucleus
			// supplies the "ɐ̃".
			if(p == P_final && suf.equals("m") && token.nucleo.equals("a"))
				return new String[]{"ʊ̯"};
			
			suf = suf.replace("l", "ʊ̯");
			suf = suf.replace('r', 'ɾ');

			// Under P_r a suffix ending in ɾ is dropped entirely.
			if(suf.endsWith("ɾ") && p == P_r)
				suf = "";

			// Only an s strictly inside the suffix is voiced before b, d, g, j, v, z or m, and
			// only the first s is changed.
			int i = suf.indexOf('s');

			if(i != -1 && i != suf.length()-1 && i != 0){
				char c = suf.charAt(i + 1);
				if(c == 'b' || c == 'd' || c == 'g' || c == 'j'|| c == 'v' || c== 'z'|| c == 'm'){
					suf = suf.replaceFirst("s", "z");
				}
			}

			suf = suf.replace("c", "k");
			suf = suf.replace("d", "ʤ");
			suf = suf.replace("j", "ʒ");
			suf = suf.replace("t", "ʧ");

			// A lone x or z suffix is treated as s, so the voicing and P_s rules below apply to
			// it.
			if(suf.equals("x") || suf.equals("z")){
				suf = "s";
			}

			// A final s becomes z under P_voiced, and under P_s the whole suffix is emptied, so
			// "ns" gives "".
			if(suf.endsWith("s")){
				if(p == P_voiced)
					suf = suf.replace('s', 'z');
				if(p == P_s)
					suf = "";
			}

			// A leading n turns every n into the superscript form; only a suffix of exactly "m"
			// gets the superscript m.
			if(suf.startsWith("n"))
				suf = suf.replace('n', 'ⁿ');

			if(suf.equals("m"))
				suf = suf.replace('m', 'ᵐ');

			return new String[]{suf};
		}

		/**
		 * True for a nucleus of exactly a, e or o before nothing, "s", "m" or "ns", as in "ca",
		 * "mas" or "tem".
		 */
		static boolean isDesvFinal(WordToken token){

			boolean a = (token.nucleo.equals("a") || token.nucleo.equals("e")|| token.nucleo.equals("o"));
			boolean b = token.sufixo == null || token.sufixo.equals("") || token.sufixo.equals("s") || token.sufixo.equals("m") || token.sufixo.equals("ns");

			if(a && b)
				return true;

			return false;

		}

		/**
		 * Same suffix rule, but only the nucleus's last letter is tested, so "ia" with an empty
		 * suffix qualifies.
		 */
		static boolean isDesvFinal2(WordToken token){
			boolean a = (token.nucleo.endsWith("a") || token.nucleo.endsWith("e")|| token.nucleo.endsWith("o"));
			boolean b = token.sufixo == null || token.sufixo.equals("") || token.sufixo.equals("s") ||  token.sufixo.equals("m") || token.sufixo.equals("ns");
			if(a && b)
				return true;
			return false;
		}

		/**
		 * ã, õ and à don't count as accented here.
		 */
		static boolean isDiacToken(WordToken token){
			String nucleo = token.nucleo;

			if(nucleo.contains("á") || nucleo.contains("â") ||
				nucleo.contains("é") || nucleo.contains("ê") || nucleo.contains("í") || nucleo.contains("ó") || nucleo.contains("ô") || nucleo.contains("ú"))
				return true;

			return false;
		}

		/**
		 * Needs an empty suffix and one of the listed final vowels; á, é, ó, ã and õ are not among
		 * them.
		 */
		static boolean nasalizable(WordToken token){
			if(token.sufixo.equals("") && (
				token.nucleo.endsWith("a")||token.nucleo.endsWith("e")||token.nucleo.endsWith("o")||token.nucleo.endsWith("i")||
				token.nucleo.endsWith("u")||token.nucleo.endsWith("ê")||token.nucleo.endsWith("ô")||token.nucleo.endsWith("í")||token.nucleo.endsWith("ú")))
				return true;
			return false;
		}
		/**
		 * Returns two sound sets: the first holds the prefix and the first part of the nucleus,
		 * and the second holds the rest and the suffix. The second is null when the nucleus stays
		 * whole, and the apostrophe goes on whichever part carries it. For "dia" under P_ANY, T_a
		 * gives {"ʤɪ̯a"} and null, while T_t gives {"ʤi"} and {"'a"}.
		 */
		private static Set<String>[] getSound2(WordToken token, Object a,
			Object p, Object tsf) {

			String[] prefs = getSoundPrefixo(token, a,p,tsf);
			String[] sufs = getSoundSufixo(token, a, p, tsf);
			String[][] nucs = getSoundNucleo2(token, a, p, tsf);
			Set[] r = new Set[2];

			// Where no branch below assigns, such as a word-final nucleus not under P_final with
			// tsf T_f, both entries stay null.
			if(token.nucleo.length() == 2){
				if(token.isDiac2()){
					r[0] = soundSet(nucs[0], prefs, null, "");
					r[1] = soundSet(nucs[1], null, sufs, "'");
				}else if(!isDesvFinal2(token)){
					if(tsf == T_a){
							if(token.hiato()){
								r[0] = soundSet(nucs[0], prefs, null, "");
								r[1] = soundSet(nucs[1], null, sufs, "");
							}else{
								r[0] = soundSet(nucs[0], prefs, sufs, "");
								r[1] = null;
							}
						}else{
							if((token.prefixo.equals("q") || token.prefixo.equals("g")) &&
								(token.nucleo.equals("ua") || token.nucleo.equals("uo"))){
								r[0] = soundSet(nucs[0], prefs, sufs, "'");
								r[1] = null;
							}else{
								r[0] = soundSet(nucs[0], prefs, null, "");
								r[1] = soundSet(nucs[1], null, sufs, "'");
							}
						}
					}else{ //é desvio final
						// Under T_t a q/g "ua" or "uo" stays one marked unit; any other pair is
						// split with the mark on the second part.
						if(tsf == T_t){
							if((token.prefixo.equals("q") || token.prefixo.equals("g")) &&
								(token.nucleo.equals("ua") || token.nucleo.equals("uo"))){
								r[0] = soundSet(nucs[0], prefs, sufs, "'");
								r[1] = null;
							}else{
								r[0] = soundSet(nucs[0], prefs, null, "");
								r[1] = soundSet(nucs[1], null, sufs, "'");
							}
						}else if(p == P_final){
							if(tsf == T_a){
								r[0] = soundSet(nucs[0], prefs, sufs, "");
								r[1] = null;
							}else if(tsf == T_f){
								if(((token.prefixo.equals("q") || token.prefixo.equals("g")) &&
									(token.nucleo.equals("ua") || token.nucleo.equals("uo"))) || (token.hiato() && !(token.nucleo.endsWith("a")))){
									r[0] = soundSet(nucs[0], prefs, sufs, "'");
										r[1] = null;
								}else{
									r[0] = soundSet(nucs[0], prefs, null, "'");
									r[1] = soundSet(nucs[1], null, sufs, "");
								}
							}
							else
								throw new RuntimeException("erro!");
						}else{
							if(tsf == T_a){
								if(token.hiato()){
									r[0] = soundSet(nucs[0], prefs, null, "");
									r[1] = soundSet(nucs[1], null, sufs, "");
								}else{
									r[0] = soundSet(nucs[0], prefs, sufs, "");
									r[1] = null;
								}
							}
						}
					}

			}else{
			// Three-letter nuclei are always split in two; T_t and T_f mark the second part, and
			// T_a marks neither.
			if(tsf == T_a){
				r[0] = soundSet(nucs[0], prefs, null, "");
				r[1] = soundSet(nucs[1], null, sufs, "");
			}
			if(tsf == T_t){
				r[0] = soundSet(nucs[0], prefs, null, "");
				r[1] = soundSet(nucs[1], null, sufs, "'");
			}
			if(tsf == T_f){
				r[0] = soundSet(nucs[0], prefs, null, "");
				r[1] = soundSet(nucs[1], null, sufs, "'");
			}
		}

		return r;
	}
	/**
	 * Returns one or two nucleus parts matching getSound2's split. When only ret[0] is set, the
	 * nucleus is one diphthong unit.
	 */
	private static String[][] getSoundNucleo2(WordToken token, Object a,
		Object p, Object tsf) {

		String[][] ret = new String[2][];

		if(token.nucleo.length() == 2){
			// The first letter is kept as written and the accented second letter is mapped to its
			// plain or nasal form, so "iá" gives "i" and "a".
			if(token.isDiac2()){
				ret[0] = new String[]{Character.toString(token.nucleo.charAt(0))};
				ret[1] = new String[]{Character.toString(token.nucleo.charAt(1)).replace('á','a').replace("â","ɐ̃").replace('ê','e')
				.replace('é','ɛ').replace('í','i').replace('ô', 'o').replace('ó', 'ɔ').replace('ú', 'u')};
			}else if(token.nucleo.charAt(0) == 'i' || token.nucleo.charAt(0) == 'u'){
				// Under T_a an i/u-first pair becomes one gliding unit, reduced under P_final and
				// nasalized before n or m. For "ia" under P_final this gives "ɪ̯ɐ".
				if(tsf == T_a){
					String dit = token.nucleo.replace("i", "ɪ̯").replace("u", "ʊ̯");
					if(p == P_final)
						dit = dit.replace('a', 'ɐ').replace("e", "ɪ").replace("o", "ʊ");
					if(token.sufixo.startsWith("n") || token.sufixo.startsWith("m")){
						dit = dit.replace("a", "ɐ̃").replace('o', 'õ');
					}
					ret[0] = new String[] {dit};
				}else if((token.prefixo.equals("q") || token.prefixo.equals("g")) && (token.nucleo.equals("ua") || token.nucleo.equals("uo"))){
					String dit = token.nucleo.replace("u", "ʊ̯");
					if(token.sufixo.startsWith("n") || token.sufixo.startsWith("m")){
						dit = dit.replace("a", "ɐ̃").replace('o', 'õ');
					}
					ret[0] = new String[]{dit};
				}
				else{
					// Under the other tsf values the pair is split, and only the second letter is
					// reduced for P_final or nasalized for P_nasal.
					ret[0] = new String[]{Character.toString(token.nucleo.charAt(0))};
					String b = Character.toString(token.nucleo.charAt(1));
					if(p == P_final)
						b = b.replace('a', 'ɐ').replace("e", "ɪ").replace("o", "ʊ");
					else if(p == P_nasal)
						b = b.replace("a", "ɐ̃").replace("e", "ẽ").replace("o", "õ");
					ret[1] = new String[]{b};
				}
			}else{
				// An a/e/o-first pair whose suffix rules out a word-final nucleus is split with
				// both letters as written.
				if(!isDesvFinal2(token)){
					ret[0] = new String[]{Character.toString(token.nucleo.charAt(0))};
					ret[1] = new String[]{Character.toString(token.nucleo.charAt(1))};
				}else{
					// Under P_final with T_a the pair merges with a glide, so "ae" gives "aɪ̯",
					// "oa" gives "ʊ̯ɐ" and "ea" gives "ɪ̯ɐ".
					if(p == P_final){
						if(tsf == T_a){
							switch(token.nucleo.charAt(0)){
							case 'a':
								ret[0] = new String[]{token.nucleo.replace("e", "ɪ̯").replace("o", "ʊ̯")};
								break;
							case 'o':
								ret[0] = new String[]{token.nucleo.replace("o", "ʊ̯").replace("a", "ɐ").replace("e", "ɪ")};
								break;
							case 'e':
								ret[0] = new String[]{token.nucleo.replace("e", "ɪ̯").replace("a", "ɐ").replace("o", "ʊ")};
								break;
							}
						}else{
								// For other tsf values the second letter decides: a ending splits
								// with "ɐ", while o or e ending merges into a falling glide, so
								// "eo" gives "eʊ̯".
								switch(token.nucleo.charAt(1)){
							case 'a':
								ret[0] = new String[]{Character.toString(token.nucleo.charAt(0))};
								ret[1] = new String[]{Character.toString('ɐ')};
								break;
							case 'o':
								ret[0] = new String[]{token.nucleo.replace("o", "ʊ̯")};
								break;
							case 'e':
								ret[0] = new String[]{token.nucleo.replace("e", "ɪ̯")};
								break;
							}
						}
					}else{
						if(tsf == T_a){
							ret[0] = new String[]{Character.toString(token.nucleo.charAt(0))};
							ret[1] = new String[]{Character.toString(token.nucleo.charAt(1))};
						}else{
							// Not under P_final, only the non-T_a case with P_nasal nasalizes the
							// second letter; otherwise both letters are kept as written.
							if(p == P_nasal){
								ret[0] = new String[]{Character.toString(token.nucleo.charAt(0))};
								ret[1] = new String[]{Character.toString(token.nucleo.charAt(1))
									.replace('o', 'õ').replace('e', 'ẽ')
									.replace("a", "ɐ̃")};
							}else{
								ret[0] = new String[]{Character.toString(token.nucleo.charAt(0))};
								ret[1] = new String[]{Character.toString(token.nucleo.charAt(1))};	
							}
						}
					}
				}
			}
		}else{
			// T_a and T_t split after two letters with the second letter as a glide, so "eiu"
			// gives "eɪ̯" and "u".
			if(tsf == T_a || tsf == T_t){
				String n1 = token.nucleo.substring(0,2);
				if(n1.charAt(1) == 'i')
					n1 = n1.replace("i", "ɪ̯");
				else if(n1.charAt(1) == 'u')
					n1 = n1.replace("u", "ʊ̯");
				String n2 = token.nucleo.substring(2);
				ret[0] = new String[]{n1};

				ret[1] = new String[]{n2};
			}else if(tsf == T_f){
				// T_f splits after the first letter and glides the third, so "eiu" gives "e" and
				// "iʊ̯".
				String n1 = token.nucleo.substring(0,1);
				String n2 = token.nucleo.substring(1);

				if(n2.charAt(1) == 'i')
					n2 = n2.replace("i", "ɪ̯");
				else if(n2.charAt(1) == 'u')
					n2 = n2.replace("u", "ʊ̯");
				ret[0] = new String[]{n1};
				ret[1] = new String[]{n2};
			}else{
				throw new RuntimeException("erro!");
			}
		}
		return ret;
	}

	/**
	 * Combines the arrays with the mark first: with both other arrays it joins array2, array1 and
	 * array3, and with only one it places array2 before or array3 after. Equal results collapse in
	 * the set.
	 */
	private static Set<String> soundSet(String[] array1, String[] array2, String[] array3, String tsf) {
		if(array1 == null)
			throw new NullPointerException();

		Set<String> ret = new HashSet<String>();

		for (String p1 : array1) {
			if(array2 != null || array3 != null){
				if(array2 == null){
					for (String p3 : array3) {
						ret.add(join(tsf, p1, p3));
					}
				}else if(array3 == null){
					for (String p2 : array2) {
						ret.add(join(tsf, p2, p1));
					}
				}else{
					for (String p2 : array2) {
						for (String p3 : array3) {
							ret.add(join(tsf, p2, p1, p3));
						}
					}
				}
			}else{
				ret.add(join(tsf, p1));
			}
		}

		return ret;
	}
	/**
	 * The mark is the first element, so a nonempty mark puts the apostrophe at the very start of
	 * the result.
	 */
	private static String join(String... array) {
		StringBuilder b = new StringBuilder();
		for (String p : array) {
			b.append(p);
		}
		// "lɪ̯" is three chars (l, ɪ and a combining mark), so those three become one "ʎ". A
		// leading apostrophe keeps this from matching.
		if(b.toString().startsWith("lɪ̯"))
			b.replace(0,3, "ʎ");
		return b.toString();
	}
}
