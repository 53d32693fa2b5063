/*
 * Static helpers that turn strings into dates, numbers, chars, arrays and lists and back, and that
 * cut, mask, join and build path strings. Date conversions share three public SimpleDateFormat
 * instances and lock each one while formatting or parsing. Comma-separated input is split either
 * by String.split, which reads the delimiter as a regular expression and keeps repeats, or by the
 * char-based toList scanner, which drops empty pieces and repeated values. Most scalar converters
 * return null, zero or a given default rather than throwing on empty or malformed text.
 */
package cn.bralevia.kernel.util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public final class StringHelper{

	public static final String Empty="";
	public static final String NULL=null;
	public static final String DEFAULT_DATE_FORMAT="yyyy-MM-dd";
	public static final String DEFAULT_DATETIME_FORMAT="yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_TIME_FORMAT="HH:mm:ss";
	/**
	 * Shared by every date method below; each use locks the instance because SimpleDateFormat
	 * keeps parse and format state that concurrent calls would corrupt.
	 */
	public static SimpleDateFormat simpleDateFormat=new SimpleDateFormat(DEFAULT_DATE_FORMAT);
	public static SimpleDateFormat simpleDateTimeFormat=new SimpleDateFormat(DEFAULT_DATETIME_FORMAT);
	public static SimpleDateFormat simpleTimeFormat=new SimpleDateFormat(DEFAULT_TIME_FORMAT);
	
	public static boolean isEmpty(String str){
		return null==str||str.isEmpty();
	}

	public static boolean isNotEmpty(String str){
		return null!=str&&!str.isEmpty();
	}

	
	public static String date2String(Date date){
		return __toString(date, simpleDateFormat);
	}
	
	public static String datetime2String(Date date){
		return __toString(date, simpleDateTimeFormat);
	}
	
	public static String time2String(Date date){
		return __toString(date, simpleTimeFormat);
	}
	/**
	 * Returns null for a null date instead of letting format throw.
	 */
	private static String __toString(Date date,SimpleDateFormat sdf){
		if(null==date)return NULL;
		synchronized(sdf){
			return sdf.format(date);
		}
	}
	/**
	 * Null or empty input and any ParseException both yield null, so callers cannot tell a blank
	 * value from a malformed one.
	 */
	private static Date __toDate(String str,SimpleDateFormat sdf){
		try {
			if(!isNotEmpty(str))return null;
			synchronized(sdf){
				return sdf.parse(str);
			}
		} catch (ParseException e) {
			return null;
		}
	}	
	public static Date toDate(String str){
		return __toDate(str, simpleDateFormat);
	}
	/**
	 * Picks the pattern from the separators found after the first character: both '-' and ':' use
	 * the datetime pattern, only '-' the date pattern, only ':' the time pattern, and neither
	 * gives null. A '-' or ':' at index 0 is not counted.
	 */
	public static Date toDatetime(String str){
		try {
			if(!isNotEmpty(str))return null;
			boolean d=str.indexOf('-')>0;
			boolean t=str.indexOf(':')>0;
			if(d&&t){
				synchronized(simpleDateTimeFormat){
					return simpleDateTimeFormat.parse(str);
				}
			}
			if(d){
				synchronized(simpleDateFormat){
					return simpleDateFormat.parse(str);
				}
			}
			if(!t){
				return null;
			}
			synchronized(simpleTimeFormat){
				return simpleTimeFormat.parse(str);
			}
		} catch (ParseException e) {
			return null;
		}
	}
	/**
	 * 二分法查询字符串是否存在数组中
	 * @param a a 要判断的数组
	 * @param fromIndex fromIndex 开始索引
	 * @param toIndex toIndex 结束索引
	 * @param key key 要查找的内容
	 * @return 存在返回true，不存在返回false
	 */
	public static Boolean contains(String[] a, int fromIndex, int toIndex,String key) {
	     // The range of a must be sorted ascending by String.compareTo and hold no null; otherwise
	     // the search can miss keys or throw.
	     rangeCheck(a.length, fromIndex, toIndex);
	     // A miss yields a negative value, which is always below a checked fromIndex, while a hit
	     // is at or above it.
	     return __indexOf(a, fromIndex, toIndex, key) >= fromIndex;
	 }

	 /**
	  * Halving search over the half-open range [fromIndex, toIndex); the unsigned shift keeps the
	  * midpoint right even if low + high overflows. A miss returns -(insertion point + 1), e.g.
	  * "b" in {"a","c"} ends with low 1 and returns -2.
	  */
	 private static int __indexOf(String[] a, int fromIndex, int toIndex,String key) {
	     int low = fromIndex;
	     int high = toIndex - 1;
	     while (low <= high) {
	         int mid = (low + high) >>> 1;
	         String midVal = a[mid];
	         int cmp = midVal.compareTo(key);
	         if (cmp < 0)
	             low = mid + 1;
	         else if (cmp > 0)
	             high = mid - 1;
	         else
	             return mid; // key found
	     }
	     return -(low + 1);  // key not found.
	 }
	 
	 /**
	  * 二分法查询字符串是否存在数组中
	 * @param a a 要判断的数组
	 * @param key key 要判断的数据
	 * @return 存在返回true，不存在返回false
	 */
	public static Boolean contains(String[] a ,String key) {
		// Searches the whole array, so the same sorted, null-free precondition applies.
		return __indexOf(a, 0, a.length, key)>=0;
	}
	
	/**
	 * Checks run in this order, so a reversed range reports IllegalArgumentException even when an
	 * index is also out of bounds.
	 */
	private static void rangeCheck(int arrayLen, int fromIndex, int toIndex) {
	     if (fromIndex > toIndex)
	         throw new IllegalArgumentException(
	             "fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");
	     if (fromIndex < 0)
	         throw new ArrayIndexOutOfBoundsException(fromIndex);
	     if (toIndex > arrayLen)
	         throw new ArrayIndexOutOfBoundsException(toIndex);
	 }

	/**
	 * Null or empty falls back to a comma; the result goes to String.split, so it is read as a
	 * regular expression.
	 */
	public static String delimiter(String pattern){
		return null==pattern||pattern.isEmpty()?",":pattern;
	}
	public static Long[] toLongArray(String data){
		return toLongArray(data,null);
	}
	/**
	 * Tokens are not trimmed and NumberFormatException is not caught, so "1, 2" or ",1" throws;
	 * split drops trailing empty tokens, so "1,2," gives [1, 2].
	 */
	public static Long[] toLongArray(String data,String pattern){
		if(isEmpty(data)){
			return null;
		}
		String delimiter=delimiter(pattern);
		String[] idStrings = data.split(delimiter); 
		Long[] idsLongs = new Long[idStrings.length]; 
		for( int i=0 ; i<idStrings.length ; i++ ){ 
			idsLongs[i] = Long.parseLong( idStrings[i], 10 ); 
		}
		return idsLongs;
	}
	public static Double[] toDoubleArray(String data){
		return toDoubleArray(data,null);
	}
	/**
	 * Same splitting as toLongArray; a token Double.parseDouble rejects throws
	 * NumberFormatException.
	 */
	public static Double[] toDoubleArray(String data,String pattern){
		if(isEmpty(data)){
			return null;
		}
		String delimiter=delimiter(pattern);
		String[] idStrings = data.split(delimiter); 
		Double[] idsDoubles = new Double[idStrings.length]; 
		for( int i=0 ; i<idStrings.length ; i++ ){ 
			idsDoubles[i] = Double.parseDouble( idStrings[i] ); 
		}
		return idsDoubles;
	}
	public static int[] toIntegerArray(String data){
		return toIntegerArray(data,null);
	}
	/**
	 * Returns primitive ints, with the same splitting and uncaught parse failures as toLongArray.
	 */
	public static int[] toIntegerArray(String data,String pattern){
		if(isEmpty(data)){
			return null;
		}
		String delimiter=delimiter(pattern);
		String[] idStrings = data.split(delimiter); 
		int[] idsLongs = new int[idStrings.length]; 
		for( int i=0 ; i<idStrings.length ; i++ ){ 
			idsLongs[i] = Integer.parseInt( idStrings[i], 10 ); 
		}
		return idsLongs;
	}
	/**
	 * Only "true" in any letter case gives true; null, empty and any other text give false.
	 */
	public static boolean toboolean(String data){
		if(isEmpty(data)){
			return false;
		}
		try{
			boolean result = (data!=null && data.equalsIgnoreCase("true"));
			return result;
		}catch(Throwable e){
			return false;
		}
	}
	public static Character toChar(String data){
		if(isEmpty(data)){
			return null;
		}
		return data.charAt(0);
	}
	/**
	 * Primitive twin of toChar: null or empty gives the char 0 instead of null.
	 */
	public static char tochar(String data){
		if(isEmpty(data)){
			return 0;
		}
		return data.charAt(0);
	}
	
	/**
	 * Takes the first byte of the text in the platform default charset, which for a character
	 * needing several bytes is only the first of them.
	 */
	public static Byte toByte(String data){
		if(isEmpty(data)){
			return null;
		}
		return data.getBytes()[0];
	}
	public static byte tobyte(String data){
		if(isEmpty(data)){
			return 0;
		}
		return data.getBytes()[0];
	}
	
	/**
	 * Base-10 parse; out-of-range text such as "40000" and malformed text give null.
	 */
	public static Short toShort(String data){
		if(isEmpty(data)){
			return null;
		}
		try{
			return Short.parseShort(data, 10);
		}catch(Throwable e){
			return null;
		}
	}
	public static short toshort(String data){
		if(isEmpty(data)){
			return 0;
		}
		try{
			return Short.parseShort(data, 10);
		}catch(Throwable e){
			return 0;
		}
	}
	
	public static Long toLong(String data){
		if(isEmpty(data)){
			return null;
		}
		try{
			return Long.parseLong(data, 10);
		}catch(Throwable e){
			return null;
		}
	}
	public static long tolong(String data){
		if(isEmpty(data)){
			return 0;
		}
		try{
			return Long.parseLong(data, 10);
		}catch(Throwable e){
			return 0;
		}
	}
	
	public static Integer toInteger(String data){
		if(isEmpty(data)){
			return null;
		}
		try{
			return Integer.parseInt(data, 10);
		}catch(Throwable e){
			return null;
		}
	}
	public static int toint(String data){
		return toint(data,0);
	}
	/**
	 * Returns def when data is empty or fails base-10 parsing, e.g. toint("12a", 5) gives 5.
	 */
	public static int toint(String data,int def){
		if(isEmpty(data)){
			return def;
		}
		try{
			return Integer.parseInt(data, 10);
		}catch(Throwable e){
			return def;
		}
	}
	
	public static Float toFloat(String data){
		if(isEmpty(data)){
			return null;
		}
		try{
			return Float.parseFloat(data);
		}catch(Throwable e){
			return null;
		}
	}
	public static float tofloat(String data){
		if(isEmpty(data)){
			return 0;
		}
		try{
			return Float.parseFloat(data);
		}catch(Throwable e){
			return 0;
		}
	}
	
	public static Double toDouble(String data){
		if(isEmpty(data)){
			return null;
		}
		try{
			return Double.parseDouble(data);
		}catch(Throwable e){
			return null;
		}
	}
	public static double todouble(String data){
		if(isEmpty(data)){
			return 0;
		}
		try{
			return Double.parseDouble(data);
		}catch(Throwable e){
			return 0;
		}
	}
	
	
	/**
	 * Unlike toIntegerArray this splits with toList, so empty pieces and repeats are dropped
	 * ("3,,3,4" gives [3, 4]), and any bad token makes the result an empty array rather than an
	 * exception.
	 */
	public static int[] tointArray(String data){
		if(isEmpty(data)){
			return new int[0];
		}
		try{
			List<String> list = toList(data);
			int i=0;
			int[] is = new int[list.size()];
			for(String str:list){
				is[i++] = Integer.parseInt(str, 10);
			}
			return is;
		}catch(Throwable e){
			return new int[0];
		}
	}
	public static List<String> toList(String str) {
		return toList(new ArrayList<String>(), str,',');
	}
	public static List<String> toList(List<String> list, String str) {
		return toList(list, str,',');
	}
	/**
	 * Scans for the separator char, not a regex, adding each non-empty piece in first-seen order
	 * unless list already holds it, including values the caller put there. Example ",aa,bb,,aa":
	 * separators at 0, 3, 6 and 7 yield "aa" and "bb", gaps are skipped and the tail "aa" is a
	 * repeat, so the list is [aa, bb].
	 */
	public static List<String> toList(List<String> list, String str, char spiter) {
		if (isNotEmpty(str)) {
			String sub = null;
			int index = -1;
			int offset = 0;
			char[] chs = str.toCharArray();

			// index starts at -1, so index + 1 begins the first scan at 0 and later scans just
			// past the previous separator.
			while ((index = indexOf(chs, spiter, index + 1)) != -1) {
				// A separator at the start or right after another leaves index equal to offset, so
				// no empty string is added.
				if (index > offset) {
					sub = substring(chs, offset, index);
					if(!list.contains(sub)){
						list.add(sub);
					}
				}
				offset = index + 1;
			}
			// offset is above zero only if a separator was seen; with none, the whole string is
			// added as is, without the repeat check.
			if (offset > 0) {
				sub = substring(chs, offset);
				if (isNotEmpty(sub) && !list.contains(sub)) {
					list.add(sub);
				}
			} else {
				list.add(str);
			}
		}
		return list;
	}


	public static List<String> toList(String str, char spiter) {
		return toList(new ArrayList<String>(), str,spiter);
	}
	/**
	 * Returns null rather than an empty string for a zero-length range, which is why the tail is
	 * checked with isNotEmpty.
	 */
	private static String substring(char[] chs, int beginIndex, int endIndex) {
		final int count = endIndex - beginIndex;
		return count > 0 ? new String(chs, beginIndex, count) : null;
	}

	private static String substring(char[] chs, int beginIndex) {
		return substring(chs, beginIndex, chs.length);
	}

	private static int indexOf(char[] chs, char ch, int fromIndex) {
		for (int i = fromIndex; i < chs.length; i++) {
			if (chs[i] == ch) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Null and empty entries are skipped and the separator goes only between kept entries, so
	 * join("-", "a", "", "b") is "a-b"; the separator is appended in its string form.
	 */
	public static String join(Object seperator, String... strings) {
		if (null == strings || strings.length == 0)
			return Empty;
		// Turns true after the first kept entry; until then no separator is written.
		boolean array = false;
		final StringBuffer buf = new StringBuffer();
		for (String str : strings) {
			if (isEmpty(str))
				continue;
			if (array)
				buf.append(seperator);
			buf.append(str);
			array = true;
		}
		return buf.toString();
	}
	/**
	 * List form with the same skipping rules as the varargs join.
	 */
	public static String join(Object seperator, List<String> strings) {
		if (null == strings || strings.isEmpty())
			return Empty;
		boolean array = false;
		final StringBuffer buf = new StringBuffer();
		for (String str : strings) {
			if (isEmpty(str))
				continue;
			if (array)
				buf.append(seperator);
			buf.append(str);
			array = true;
		}
		return buf.toString();
	}
	/**
	 * Returns the last path segment without trailing slashes, e.g. "/df/ss/": p stops on the final
	 * 's' at 5, s stops on the '/' at 3, and substring(4, 6) gives "ss". If the backward scan
	 * reaches index 0, as with "/" or "a/", the input comes back unchanged.
	 */
	public static String lastOfUri(String uri){
		if(isNotEmpty(uri)){
			final char[] cs = uri.toCharArray();
			int p = cs.length;
			while(p>0){
				--p;
				if(cs[p]!='/'){
					break;
				}
			}
			if(p>0){
				int s = p;
				while(s>0){
					--s;
					if(cs[s]=='/'){
						break;
					}
				}
				if(s>=0){
					// When the scan ran to index 0 without a slash, the segment starts at the
					// first character.
					return uri.substring(cs[s]=='/'?s+1:s, p+1);
				}
				else{
					return uri;
				}
			}
			else{
				return uri;
			}
		}
		return uri;
	}
	/**
	 * Adds '?' when url has none yet, otherwise '&'; queryString is appended as given, without
	 * encoding.
	 */
	public static String addQueryString(String url,String queryString){
		return url + (url.indexOf("?", 0) == -1 ? '?' : '&') + queryString;
	}
	/**
	 * Prints sample lastOfUri results and times 10000 runs of toList against String.split on the
	 * same text.
	 */
	public static void main(String[] args){
		String uri1="";
		String uri2="/df/ss/";
		String uri3="/";
		String uri4="/ddff/";
		String uri5="/sdffsd";
		System.out.println(lastOfUri(uri1));
		System.out.println(lastOfUri(uri2));
		System.out.println(lastOfUri(uri3));
		System.out.println(lastOfUri(uri4));
		System.out.println(lastOfUri(uri5));

		String s=",aa,bb,cc,dd,ee,,,";
		List<String> ss=null;
		String[] sssss=null;
		long s1=System.currentTimeMillis();
		for(int i=0;i<10000;++i){
			ss=toList(s);
		}
		long s2=System.currentTimeMillis();
		for(int i=0;i<10000;++i){
			sssss=s.split(",");
		}
		long s3=System.currentTimeMillis();
		System.out.println("tolist:"+(s2-s1));
		System.out.println("split:"+(s3-s2));
		System.out.println(ss.size());
		System.out.println(ss);
		System.out.println(sssss);
	}
	
	/**
	 * Scans from the end like String.lastIndexOf; a null str throws NullPointerException.
	 */
	public static int lastIndexOf(String str,char c){
		final char[] chs = str.toCharArray();
		for(int i=chs.length-1;i>=0;--i){
			if(chs[i]==c){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * True as soon as an element of list1 is found in list2 by equals; a null list gives false.
	 */
	public static boolean anyContains(List<String> list1,List<String> list2){
		if(null!=list1&&null!=list2){
			for(String str:list1){
				if(list2.contains(str)){
					return true;
				}
			}
		}
		return false;
		
	}
	/**
	 * Returns the shared immutable empty list, so callers cannot add to it.
	 */
	public static List<String> emptyList(){
		return Collections.emptyList();
	}
	/**
	 * The same piece of text serves as both value and text.
	 */
	public static class DataItem{
	    final String value;
	    final String text;
	    DataItem(String value){
	    	this.text = value;
	    	this.value = value;
	    }

	    public String getValue() {
			return value;
		}
		public String getText() {
			return text;
		}
	    
	}
	
	/**
	 * Splits on commas, skipping empty pieces as toList does, and wraps each piece in a DataItem;
	 * a string with no comma becomes a single item.
	 */
	public static List<DataItem> toData(String str) {
		final List<DataItem> list = new ArrayList<DataItem>();
		if (isNotEmpty(str)) {
			String sub = null;
			int index = -1;
			int offset = 0;
			final char[] chs = str.toCharArray();
			while ((index = indexOf(chs, ',', index + 1)) != -1) {
				if (index > offset) {
					sub = substring(chs, offset, index);
					if(!list.contains(sub)){
						list.add(new DataItem(sub));
					}
				}
				offset = index + 1;
			}
			if (offset > 0) {
				sub = substring(chs, offset);
				if (isNotEmpty(sub) && !list.contains(sub)) {
					list.add(new DataItem(sub));
				}
			} else {
				list.add(new DataItem(str));
			}
		}
		return list;
	}
	
	/**
	 * 以/开头拼接根路径与子路径，合并相邻的/
	 */
	public static String path(final String root,final String path){
		// Output always starts with '/'. Example root "a//b", path "/c": the slash run collapses
		// to "/a/b", a '/' follows because root ends in 'b', and path's leading '/' is then
		// dropped, giving "/a/b/c"; null or empty inputs give "/".
		final StringBuilder sb = new StringBuilder();
		sb.append('/');
		final char[] rs = null!=root?root.toCharArray():new char[0];
		final char[] ps = null!=path?path.toCharArray():new char[0];

		char preChar;
		if(rs.length>0){
			preChar = rs[0];
			if(preChar!='/'){
				sb.append(preChar);
			}
			char cc; 
			for(int i=1;i<rs.length;++i){
				cc = rs[i];
				// Appends unless this char and the previous one are both '/', which collapses any
				// run of slashes to one.
				if(cc!='/' || cc!=preChar){
					sb.append(cc);
				}
				preChar = cc;
			}
			// Puts one '/' between root and path; setting preChar makes a leading '/' in path
			// count as a repeat.
			if(preChar!='/'){
				preChar='/';
				sb.append(preChar);
			}
		}
		else{
			// With no root, the initial '/' acts as the previous char, so a leading '/' in path is
			// not doubled.
			preChar = '/';
		}
		
		
		char cc; 
		for(int i=0;i<ps.length;++i){
			cc = ps[i];
			if(cc!='/' || cc!=preChar){
				sb.append(cc);
			}
			preChar = cc;
		}

		return sb.toString(); 
	}
	/**
	 * Returns the tail from the last c, c included, or null when c is absent; "a.b.txt" with '.'
	 * gives ".txt".
	 */
	public static String lastSubstring(String path,char c){
		int i=lastIndexOf(path, c);
		return i==-1?null:path.substring(i);
	}
	/**
	 * Prefixes the platform file separator unless already present; an empty path throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String path(String path){
		return path.charAt(0)==File.separatorChar?path:File.separatorChar+path;
	}
	/**
	 * Joins the request URI, as root, with url through the slash-collapsing path method.
	 */
	public static String path(HttpServletRequest request,String url){
		return path(request.getRequestURI(),url);
	}
	/**
	 * Returns first unless it is null or empty, otherwise second.
	 */
	public static String get(String first,String second){
		return isNotEmpty(first)?first:second;
	}
	/**
	 * 此方法用于截取字符串，
	 * 如果超过长度，那么其中的英文字符算1，而汉字算2个长度
	 * 要注意的是，用空格隔开的英文按1个长度计算。(剩下的则舍弃）
	 */
	public static String cutoffHtml(String val,final int len){
		// Input shorter than len, or len below 5, is returned unchanged.
		if(null==val||val.length()<len||len<5)return val;
		/**计算的字节数**/
		int sum = 0;
		/**最大长度**/
		final int max = len-3;
		/**BUFFER**/
		final char[] cs = val.toCharArray();
		final int length=cs.length;
		/**指针**/
		int point=0;
		// Kept chars are compacted into the front of cs; point never passes i, so no unread char
		// is overwritten. The loop stops once the weighted sum exceeds max, so the char that
		// crosses the limit is still kept.
		for(int i=0;i<length&&sum<=max;){
			char c = cs[i++];
			// Any char above 255 counts 2.
			if((c&0xff00)!=0){/**超过255 包含了所有汉字*/
				sum+=2;
			}else if(c==' '){/**空格的话，只算一个，且跳过所有的空格*/
				while(i<length&&cs[i]==' ')++i;
				sum+=1;
			}else if(c=='\n'||c=='\t'||c=='\r'){
				continue;
			}else if(c=='<'){
				while(i<length&&cs[i++]!='>');
				continue;
			}
			else{
				sum+=1;
			}
			cs[point++]=c;
		}
		// The ellipsis is added whenever the input reached len, even if stripping tags left less
		// text.
		return new String(cs,0,point)+"...";
	}
	
	/**
	 * 此方法用于截取字符串，
	 * 如果超过长度，那么其中的英文字符算1，而汉字算2个长度
	 */
	public static String cutoffText(String val,final int len){
		// Example "abcdefghij" with len 8: max is 5, chars are taken while the sum is at most 5,
		// so a to f are kept and the result is "abcdef...".
		if(null==val||val.length()<len||len<5)return val;
		/**计算的字节数**/
		int sum = 0;
		/**最大长度**/
		final int max = len-3;
		final StringBuilder sb=new StringBuilder(max);
		for(int i=0;i<val.length()&&sum<=max;++i){
			char c = val.charAt(i);
			if((c&0xff00)!=0){/**超过255 包含了所有汉字*/
				sum+=2;
			}else{
				sum+=1;
			}
			sb.append(c);
		}
		sb.append("...");
		return sb.toString();
	}
	
	/**
	 * 屏蔽字符串中的某些内容
	 * @param source 原文本
	 * @param replace 替代字符
	 * @param first 前部保留字符数
	 * @param last 尾部保留字符数
	 * @return 处理结果
	 */
	public static String secrecy(final String source,final char replace,int first,int last){
		// source must not be null. Example "abcdefgh" with first 2 and last 2 keeps indexes 0-1
		// and 6-7, giving "ab****gh".
		final char[] chs=source.toCharArray();
		final int len=chs.length;
		if(len<2)return source;
		// With two chars one is always masked: the first if last exceeds first, otherwise the
		// second.
		if(len==2){
			chs[last>first?0:1]=replace;
		}
		else{
			int tf=first,tl=last;
			// Shrinks both kept counts by one per pass until at least one char is left to mask;
			// "abc" with 2 and 2 becomes 1 and 1, giving "a*c".
			while(len<=tf+tl){
				if(tf>0)--tf;
				if(tl>0)--tl;
			}
			int to=len-tl;
			for(;tf<to;tf++){
				chs[tf]=replace;
			}
		}
		return new String(chs);
	}
	
    /**
     * Counts overlapping matches: index moves one char past each hit, so "aaa" contains "aa"
     * twice.
     */
    public static int getOccur(final String src,final String find){
    	int count = 0;
    	int index = -1;
    	while((index=src.indexOf(find, index))>-1){
    		index++;
    		count ++;
    	}
    	return count;
    }
	
	/**
	 * 判断指定字符串是否只由给定的字符组成，<strong>大小写敏感.</strong>
	 * 如果含有给定字符以外的字符，false.
	 */
	public static boolean isOnlyContain(final String str,final char[] c){
		// Empty str, or a null or empty set, gives true.
		if(isEmpty(str)||null==c||c.length==0){
			return true;
		}

		// After the loop flag is true, because any char outside c returns early.
		boolean flag=false;
		final char[] s=str.toCharArray();
		for(char _s:s){
			flag=false;
			for(char _c:c){
				if(_s==_c){
					flag=true;
					break;
				}
			}
			if(!flag){
				return flag;
			}
		}
		return flag;
	}


	/**
	 * 判断指定字符串是否包含另一个字符串中的任意有效字符，<strong>大小写敏感.</strong>
	 * 如果存在，false.
	 */
	public static boolean isNotContain(final String src,final char[] c){
		// Empty src or a null or empty set gives true; otherwise the loop stops at the first char
		// of src found in c and the result is false.
		if(isEmpty(src)||null==c||c.length==0){
			return true;
		}

		boolean flag=false;
		final char[] srcs = src.toCharArray();
		for(char _src:srcs){
			flag=false;
			for(char _c:c){
				if(_src==_c){
					flag=true;
					break;
				}
			}
			if(flag){
				break;
			}
		}
		return !flag;
	}

}
