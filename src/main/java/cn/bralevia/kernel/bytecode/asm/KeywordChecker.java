/*
 * Emits keyword checks for a generated class. init collects excluded names from the annotation and
 * from a space-separated config value. When names exist, it stores them as a String[] field built
 * in the constructor. When the entity is Persistable and names a property, it builds a count
 * query. The emit methods then call static WriterUtil.check overloads with the array or the query.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.Keyword;
import cn.bralevia.kernel.support.entities.EntityDeletable;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.util.StringHelper;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

public final class KeywordChecker implements Opcodes{
	private final Keyword keyword;

	private final ASMBuilder builder;

	private final String classPath;

	private final String fieldName;

	private final String fieldDes;
	private final String wuPath;
	private boolean empty;

	private String ql;
	
	public KeywordChecker(Keyword keyword, ASMBuilder builder) {
		this.fieldDes = "[Ljava/lang/String;";
		this.fieldName = builder.assignField(fieldDes);
		this.classPath = builder.getClassPath();
		this.keyword = keyword;
		this.builder = builder;
		wuPath = Type.getInternalName(WriterUtil.class);
	}

	void init(MethodVisitor visitor){
		//resolve array: fields
		
		String[] excludes = this.keyword.value();//resolve property names
		// The config string is resolved through the builder and split on single spaces, so "a b"
		// gives two names while "a  b" gives "a", "" and "b".
		if(!this.keyword.config().isEmpty()){
			String keys = builder.resolveEmbeddedValue(this.keyword.config());
			if(StringHelper.isNotEmpty(keys)){
				String[] ks = keys.split(" ");
				if(ks.length > 0){
					if(excludes.length == 0){
						excludes = ks;
					}else{
						// Annotation names come first and config names follow, so the constructor
						// stores them in that order.
						String[] copy = new String[excludes.length + ks.length];
						System.arraycopy(excludes, 0, copy, 0, excludes.length);
						System.arraycopy(ks, 0, copy, excludes.length, ks.length);
						excludes = copy;
					}
				}
			}
		}
		
		int len = excludes.length;
		this.empty = len==0;
		if(!empty){
			MethodVisitor constructor = this.builder.getConstructor();
			constructor.visitVarInsn(Opcodes.ALOAD, 0);
			
			// These are the ICONST_0 to ICONST_5 opcodes, so index k is pushed by iconsts[k].
			int[] iconsts = {3,4,5,6,7,8};
			
			int il = iconsts.length;
			// For fewer than six names the length also comes from the table; longer arrays push
			// their length and later indices with BIPUSH.
			if(len < il){
				il = len;
				constructor.visitInsn(iconsts[len]);
			}else{
				constructor.visitVarInsn(Opcodes.BIPUSH, len);
			}
			
			constructor.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/String");
			
			int i = 0;
			
			for(;i<il; i++){
				constructor.visitInsn(Opcodes.DUP);
				constructor.visitInsn(iconsts[i]);
				constructor.visitLdcInsn(excludes[i]);
				constructor.visitInsn(Opcodes.AASTORE);
			}
			
			for(; i<len; i++){
				constructor.visitInsn(Opcodes.DUP);
				constructor.visitVarInsn(Opcodes.BIPUSH, i);
				constructor.visitLdcInsn(excludes[i]);
				constructor.visitInsn(Opcodes.AASTORE);
			}
			constructor.visitFieldInsn(Opcodes.PUTFIELD, this.classPath, this.fieldName, this.fieldDes);
		}
		Class<?> entityClass = this.keyword.entityClass();
		//是Persistable
		String property = this.keyword.property();
		// For entity class C and property code, this gives "select count(x) from " + C.getName() +
		// " x where x.code=?", with the value bound later as the parameter.
		if(Persistable.class.isAssignableFrom(entityClass) && !property.isEmpty()){
			ql = "select count(x) from " + entityClass.getName() + " x where x." + property + "=?";
			if(EntityDeletable.class.isAssignableFrom(entityClass)){
				// Deletable entities only count rows that are not marked deleted.
				ql += " and x.deleted=false";
			}
		}	
	}

	/**
	 * Returns true when no names were collected, which means no array field was filled in.
	 */
	public boolean checkArray(){
		return this.empty;
	}

	/**
	 * Returns true when no query was built; checkDB(visitor) needs a non-null query.
	 */
	public boolean checkDB() {
		return null == this.ql;
	}



	public void checkArray(MethodVisitor visitor) {
		visitor.visitVarInsn(Opcodes.ALOAD, 0);
		visitor.visitFieldInsn(Opcodes.GETFIELD, this.classPath, this.fieldName, this.fieldDes);
		// 184 is INVOKESTATIC. The value being checked must already be on the stack, because the
		// descriptor takes the String before the array.
		visitor.visitMethodInsn(184, this.wuPath, "check", "(Ljava/lang/String;[Ljava/lang/String;)V");
	}

	public void checkDB(MethodVisitor visitor) {
		visitor.visitLdcInsn(this.ql);
		// The stack must already hold the EntityManager and the value; the query is pushed last to
		// match the descriptor.
		visitor.visitMethodInsn(184, this.wuPath, "check", "(Ljavax/persistence/EntityManager;Ljava/lang/String;Ljava/lang/String;)V");
	}
}
