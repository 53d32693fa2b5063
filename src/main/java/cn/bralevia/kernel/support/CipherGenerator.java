/*
 * Reversibly masks strings, ints and longs by XORing them with a fixed seed. XOR is its own
 * inverse, so each encrypt method and its matching decrypt compute the same thing, and either one
 * undoes the other. Null boxed values and null strings come back as null, and support reports
 * which field types the overloads cover.
 */
package cn.bralevia.kernel.support;

public final class CipherGenerator{

	public static boolean support(Class<?> type){
		return String.class.equals(type)
				|| int.class.equals(type)
				|| long.class.equals(type)
				|| Integer.class.equals(type)
				|| Long.class.equals(type);
	}
	private final long seed;
	public CipherGenerator(long seed){
		this.seed = seed;
	}


	public int decrypt(int target){
		// The long result is cast back to int, so only the seed's low 32 bits affect it.
		return (int)(target^seed);
	}

	public int encrypt(int target){
		return (int)(target^seed);
	}

	public Integer decrypt(Integer target){
		if(null != target){
			return (int)(target^seed);
		}
		return null;
	}

	public Integer encrypt(Integer target){
		if(null != target){
			return (int)(target^seed);
		}
		return null;
	}

	public long decrypt(long target){
		return target^seed;
	}

	public long encrypt(long target){
		return target^seed;
	}

	public Long decrypt(Long target){
		if(null != target){
			return target^seed;
		}
		return null;
	}

	public Long encrypt(Long target){
		if(null != target){
			return target^seed;
		}
		return null;
	}

	public String decrypt(String target){
		if(null == target){
			return null;
		}
		char[] cs = target.toCharArray();
		for(int i=0;i<cs.length;i++){
			// Each char is XORed with the seed's low 16 bits, so the output keeps the input's
			// length.
			cs[i] = (char)(cs[i]^seed);
		}
		return new String(cs);
	}

	public String encrypt(String target){
		if(null == target){
			return null;
		}
		char[] cs = target.toCharArray();
		for(int i=0;i<cs.length;i++){
			cs[i] = (char)(cs[i]^seed);
		}
		return new String(cs);
	}
}
