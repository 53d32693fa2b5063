/*
 * Describes one object-to-entity property for the writer builder: it reads the value with the
 * object getter and stores it with the entity setter. init resolves both accessors, registers any
 * embedded path with the builder and chooses the parser, which may narrow the write mode or mark
 * the property as priority. parseProperty then hands the work to that parser, which calls back
 * loadSetter, loadGetter, visitSetter and visitGetter.
 */
package cn.bralevia.kernel.bytecode.asm;

import static org.springframework.asm.Opcodes.ALOAD;
import static org.springframework.asm.Opcodes.INVOKEVIRTUAL;

import cn.bralevia.kernel.annotations.ArraySeparator;
import cn.bralevia.kernel.annotations.Cipher;
import cn.bralevia.kernel.annotations.CodeBuilder;
import cn.bralevia.kernel.annotations.MD5Builder;
import cn.bralevia.kernel.annotations.Tag;
import cn.bralevia.kernel.annotations.TransformFile;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ManyPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.descriptors.OnePropertyAccessor;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

/**
 * 数据保存属性
 */
class ASMWriterProperty extends ASMAbstractProperty {

	final ASMWriterBuilder builder;
	final EntityPropertyAccessor entityProperty;

	ASMWriterProperty(ASMWriterBuilder builder, 
			String name, 
			ObjectPropertyAccessor objectProperty,
			EntityPropertyAccessor entityProperty,
			boolean ignoreNull) {
		super(name, objectProperty, ignoreNull);
		this.builder=builder;
		this.entityProperty = entityProperty;
	}
	
	/**
	 * Write mode using ASMWriterBuilder constants, BOTH by default; the parser choice may lower
	 * it, and the builder may then override it from the annotation.
	 */
	int model = ASMWriterBuilder.BOTH;
	/**
	 * Set when the shared same-type parser is chosen; the builder then puts this property at the
	 * head of its list.
	 */
	boolean priority = false;
	ASMMethod omd, mappedProperty;
	
	WriterInitProperty toPre;
	
	/**
	 * Registers the getEmbeddedProperty chain: the last link is put on the builder and each
	 * earlier link under the entry of the link after it. Example: for A whose embedded property is
	 * B, with B having none, this returns builder.put(B).put(A), the entry for A.
	 */
	WriterInitProperty visitProperty(EntityPropertyAccessor pre){
		EntityPropertyAccessor next = pre.getEmbeddedProperty();
		if(null == next)
			return this.builder.put(pre.getMappedName(), pre);
		return visitProperty(next).put(pre.getMappedName(), pre);
	}
	
	void init(){
		this.setterType = this.entityProperty.getType();
		this.getterType = this.objectProperty.getType();
		this.omd = new ASMMethod(builder.objectPath, objectProperty.getter());
		// The setter belongs to the entity property's owner class, so for an embedded property it
		// is invoked on the holder that loadSetter reaches.
		this.mappedProperty = new ASMMethod(Type.getInternalName(entityProperty.getOwnerClass()), entityProperty.setter());
		EntityPropertyAccessor embeddedProperty = this.entityProperty.getEmbeddedProperty();
		if(null != embeddedProperty){
			toPre = this.visitProperty(embeddedProperty);
		}
		// Must run after the types are set, because the parser choice depends on them.
		this.internalParser = this.internalParser();
	}

	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		internalParser.parse(this, event);
	}

	PropertyParser internalParser;
	PropertyParser internalParser(){
		
		// Parser choice follows a fixed order: relations first, then string-target annotations and
		// containers, then same-type cipher, tag or plain copy, and finally the default conversion
		// chain.
		if(entityProperty instanceof OnePropertyAccessor){
			return new WriteEntityParser((OnePropertyAccessor)this.entityProperty, this.objectProperty, builder);
		}
		
		if(this.entityProperty instanceof ManyPropertyAccessor){
			return new WriteCollectionParser((ManyPropertyAccessor)this.entityProperty, this.objectProperty, builder);
		}
		
		final boolean isString = String.class.equals(this.setterType);
		
		if(isString){//如果数据库类型为字符串
			TransformFile transformFile = this.objectProperty.getAnnotation(TransformFile.class);
			if(null != transformFile){
				return new WriteFileParser(builder, transformFile);
			}
			
			CodeBuilder codeBuilder = this.objectProperty.getAnnotation(CodeBuilder.class);
			if(null != codeBuilder){
				// Generated codes are written only on insert.
				this.model = ASMWriterBuilder.INSERTONLY;
				return new WriteCodeParser(codeBuilder, builder.eventPath, builder.entityName());
			}

			MD5Builder md5Builder = this.objectProperty.getAnnotation(MD5Builder.class);
			if(null != md5Builder){
				// Only MD5Type.BOTH keeps the property writable on update.
				if(md5Builder.value() != MD5Builder.MD5Type.BOTH) this.model = ASMWriterBuilder.INSERTONLY;
				return new WriteMD5Parser(md5Builder, builder.entityPath(), this.entityProperty);
			}
			
			if(this.getterType.isArray()){
				return new WriteStringArrayParser(this.objectProperty.getComponentType(), this.objectProperty.getAnnotation(ArraySeparator.class));
			}
			
			if(Iterable.class.isAssignableFrom(this.getterType)){
				return new WriteStringIterableParser(this.objectProperty.getActualType(), this.objectProperty.getAnnotation(ArraySeparator.class));
			}
		}
		
		if(this.getterType.equals(this.setterType)){
			Cipher cipher = this.objectProperty.getAnnotation(Cipher.class);
			if(null != cipher){
				return new WriteCipherParser(cipher);
			}
			if(isString){
				Tag tag = this.objectProperty.getAnnotation(Tag.class);
				if(null != tag){
					return new WriteTagParser(tag, builder.eventPath, builder.entityPath(), this.entityProperty);
				}
			}
			this.priority = true;
			return builder.typeParser();
		}
		
		return builder.defaultParser();
	}

	@Override
	protected void loadSetter(ASMEvent event) {
		event.writer.visitVarInsn(ALOAD, event.setterPoint);//1==event, 2==manager, 3==entity, 4==object
		// For embedded properties the holder is fetched from the entity before the setter is
		// called on it.
		if(null != toPre){
			toPre.visitGetter(event.writer);
		}
	}

	@Override
	protected void loadGetter(ASMEvent event) {
		event.writer.visitVarInsn(ALOAD, event.getterPoint);
	}

	@Override
	protected void visitSetter(MethodVisitor visitor) {
		mappedProperty.visitMethodInsn(visitor, INVOKEVIRTUAL, false);
	}

	@Override
	protected void visitGetter(MethodVisitor visitor) {
		omd.visitMethodInsn(visitor, INVOKEVIRTUAL, false);
	}

}
