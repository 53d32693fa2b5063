/*
 * Generates, with ASM, the bytecode that copies a many-valued source property into one property of
 * a target object, converting the items on the way. init() picks one strategy for the target type
 * and stores it in collectionParser. The target type can be a collection, an array, a String or
 * another class. The generated reader then calls init(CollectionEvent) once to build the container
 * in a local slot, and parseProperty once per source item to add that item. Last, finish passes
 * the container to the setter. The fields point and collectionEvent carry slots between these
 * calls, so init(CollectionEvent) must run first.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.ArraySeparator;
import cn.bralevia.kernel.annotations.ObjectClass;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.ManyPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Set;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class ReadCollectionParser extends AbstractReaderProperty implements CollectionPropertyParser{
	/**
	 * from type, eg: Contact
	 */
	final ManyPropertyAccessor manyPropertyAccessor;
	/**
	 * Supplies the source entity descriptor, and at construction the internal type name typeDes
	 * and the isBase flag.
	 */
	final CollctionReaderInitializeImpl collctionReaderInitializeImpl;
	/**
	 * Name of a property on each source item whose value is mapped instead of the item itself;
	 * null maps whole items.
	 */
	final String subname;
	final String typeDes;
	/**
	 * When true, items rendered as String use getName(); otherwise they use getId() turned into a
	 * String.
	 */
	final boolean isBase;
	
	//converts the mapped value, e.g. Long to String
	ASMMethod convert;
	
	/**
	 * Strategy chosen by init(); init(CollectionEvent), parseProperty and finish all delegate to
	 * it. It is never null after init(), because a no-op parser replaces any strategy that was not
	 * built.
	 */
	CollectionPropertyParser collectionParser;
	
	ReadCollectionParser(ASMReaderBuilder asmBuilder, String name, String subname, ObjectPropertyAccessor objectProperty, ManyPropertyAccessor manyPropertyAccessor, CollctionReaderInitializeImpl toPre) throws Exception {
		super(asmBuilder, name, objectProperty);
		this.manyPropertyAccessor = manyPropertyAccessor;
		collctionReaderInitializeImpl = toPre;
		this.typeDes = this.collctionReaderInitializeImpl.typeDes;
		this.isBase = this.collctionReaderInitializeImpl.isBase;
		this.subname = subname;
	}
	
	ReadCollectionParser(ASMReaderBuilder asmBuilder, String name, ObjectPropertyAccessor objectProperty, ManyPropertyAccessor manyPropertyAccessor, CollctionReaderInitializeImpl toPre) throws Exception {
		this(asmBuilder, name, null, objectProperty, manyPropertyAccessor, toPre);
	}

	@Override
	public PropertyReader init() {
		setterType = objectProperty.getType();
		omd = new ASMMethod(builder.objectPath, objectProperty.setter());

		EntityDescriptor entityDescriptor = collctionReaderInitializeImpl.entityDescriptor;
		Class<?> to= objectProperty.getType();
		// With a subname, each item is mapped through that property's getter. A subname the
		// descriptor does not know leaves collectionParser null.
		if(null != subname){
			entityProperty = entityDescriptor.get(subname);
			if(null != entityProperty){
				this.getterType = entityProperty.getType();
				this.mappedProperty = new ASMMethod(typeDes, entityProperty.getter());
				if(Collection.class.isAssignableFrom(to)){
					//to collection
					Class<?> toType=objectProperty.getActualType();
					// Example: getter type Long and target List<Long> gives a direct add. A target
					// List<Foo> gives new Foo(value) per item, which needs a Foo constructor
					// taking exactly the getter type.
					if(toType.isAssignableFrom(getterType)){
						collectionParser=new CollectionParser(to);
					}else{
						// getDeclaredConstructor throws when no matching constructor exists. The
						// exception leaves collectionParser null, so the no-op parser is used and
						// the target property is not set.
						try{
							collectionParser=new CollectionFieldParser(to, resolveType(toType));
						}catch (Exception e) {
						}
					}
				}else if(to.isArray()){
					//field is an array
					Class<?> toType=to.getComponentType();
					if(toType.isAssignableFrom(getterType)){
						collectionParser=new ArrayParser(toType);
					}else{
						try{
							collectionParser=new ArrayFieldParser(resolveType(toType));
						}catch (Exception e) {
						}
					}
				}else if(String.class.equals(to)){
					// Object.toString runs after the mapped getter, so a value of any type can be
					// appended to the StringBuilder.
					this.convert = new ASMMethod("java/lang/Object", "toString", "()Ljava/lang/String;");
					collectionParser = new ObjectStringParser();
				}
			}
		}else{
			if(Collection.class.isAssignableFrom(to)){
				//to collection
				Class<?> toType=objectProperty.getActualType();
				// Without a subname, whole entities are the items, so the item type is what the
				// target element type is tested against.
				getterType=manyPropertyAccessor.getActualType();
				
				if(toType.isAssignableFrom(getterType)){
					//直接转换
					collectionParser=new CollectionParser(to);
				}else if(Long.class.equals(toType)){
					// A Long element receives each item's getId() instead of the entity.
					useIdGetter();
					collectionParser=new CollectionParser(to);
				}else if(String.class.equals(toType)){
					useIdOrNameGetter();
					collectionParser=new CollectionParser(to);
				}else{
					// Needs a constructor on the element class whose single parameter is exactly
					// the source item type.
					try{
						//Contact --> ContactGroup
						collectionParser=new CollectionObjectParser(to, resolveType(toType));
					}catch (Exception e) {
					}
				}
			}else if(to.isArray()){
				//field is an array
				Class<?> toType=to.getComponentType();
				// long[] needs each id unboxed, so it gets its own parser; Long[] and String[]
				// store references with ArrayParser.
				if(long.class.equals(toType)){
					useIdGetter();
					collectionParser=new ArrayLongParser();
				}else if(Long.class.equals(toType)){
					useIdGetter();
					collectionParser=new ArrayParser(toType);
				}else if(String.class.equals(toType)){
					useIdOrNameGetter();
					collectionParser=new ArrayParser(toType);
				}else{
					try{
						collectionParser=new ArrayObjectParser(resolveType(toType));
					}catch (Exception e) {
					}
				}
			}else if(String.class.equals(to)){
				useIdOrNameGetter();
				collectionParser = new ObjectStringParser();
			}else{
				try{
					// Any other target type is built once from the whole source value through a
					// one-argument constructor.
					collectionParser=new ObjectOtherParser(resolveType(to));
				}catch (Exception e) {
				}
			}
		}
		// Covers every path that set no strategy: an unknown subname, a target type no branch
		// matches, or a failed constructor lookup. Its methods emit nothing, so no setter call is
		// generated.
		if(collectionParser == null){
			collectionParser = new CollectionPropertyParser() {
				@Override
				public void parseProperty(ASMEvent event)
						throws Exception {}
				@Override
				public void init(CollectionEvent event) {}
				@Override
				public void finish() {}
			};
		}
		return this;
	}
	
	Class<?> resolveType(Class<?> toType) {
		// @ObjectClass on the target property, when present, replaces the declared element type as
		// the class to construct.
		ObjectClass objectClass = objectProperty.getAnnotation(ObjectClass.class);
		return null == objectClass ? toType : objectClass.value(); 
	}

	void useIdGetter(){
		getterType=Long.class;
		// The mapped getter becomes getId() on the source entity type, returning Long.
		mappedProperty=new ASMMethod(typeDes, "getId", "()Ljava/lang/Long;");
	}
	
	void useNameGetter(){
		getterType = String.class;
		mappedProperty = new ASMMethod(typeDes, "getName",  "()Ljava/lang/String;");
	}
	
	void useIdOrNameGetter(){
		// Base entities give their name. Others give their id converted with Long.toString, so the
		// value is a String either way; for example, id 42 gives "42".
		if(this.isBase){
			useNameGetter();
		}else{
			useIdGetter();
			convert = new ASMMethod("java/lang/Long", "toString", "()Ljava/lang/String;");
		}
	}
	
	/**
	 * Local slot of the container being built. The chosen strategy's init(CollectionEvent) sets
	 * it, and its parseProperty and finish read it.
	 */
	int point = 0;
	CollectionEvent collectionEvent;
	
	@Override
	public void init(CollectionEvent event) {
		// Stored before delegating because the strategies read its slots and visitor in their
		// later calls.
		this.collectionEvent = event;
		collectionParser.init(event);
	}
	
	@Override
	public void finish() {
		collectionParser.finish();
	}
	
	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		collectionParser.parseProperty(event);
	}

	/**
	 * Array strategies: the subclass init pushes the new array first, then this init stores it in
	 * a freshly assigned slot; finish passes it to the setter.
	 */
	abstract class AbstractArrayParser implements CollectionPropertyParser{
		@Override
		public void init(CollectionEvent event) {
			point = event.event.assignPoint();
			event.visitor.visitVarInsn(Opcodes.ASTORE, point);
		}

		@Override
		public final void finish() {
			loadSetter(collectionEvent.event);
			collectionEvent.visitor.visitVarInsn(Opcodes.ALOAD, point);
			visitSetter(collectionEvent.visitor);
		}
	}

	/**
	 * Fills a long[]: each item's id is unboxed with longValue before LASTORE stores it at the
	 * current index.
	 */
	class ArrayLongParser extends AbstractArrayParser{

		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			event.writer.visitVarInsn(Opcodes.ALOAD, point);
			event.writer.visitVarInsn(Opcodes.ILOAD, collectionEvent.indexPoint);
			//getId, getName converter to long
			loadGetter(event);
			visitGetter(event.writer);
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Long", "longValue", "()J");
			event.writer.visitInsn(Opcodes.LASTORE);
		}

		@Override
		public void init(CollectionEvent event) {
			// The int in the indexPoint slot at this moment gives the array length; in
			// parseProperty the same slot gives the element index.
			event.visitor.visitVarInsn(Opcodes.ILOAD, event.indexPoint);
			event.visitor.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_LONG);
			super.init(event);
		}
	}
	
	abstract class AbstractCollectionParser implements CollectionPropertyParser{
		
		final String clsName;
		
		/**
		 * An interface target gets a concrete class: Set becomes HashSet, and any other interface
		 * becomes ArrayList. A concrete class is used as is, and the generated code calls its
		 * no-arg constructor.
		 */
		AbstractCollectionParser(Class<?> clsc){
			if(clsc.isInterface()){
				if(Set.class.equals(clsc)){
					clsName="java/util/HashSet";
				}else{
					clsName="java/util/ArrayList";
				}
			}else{
				clsName = Type.getInternalName(clsc);
			}
		}
		
		@Override
		public void init(CollectionEvent event) {
			event.visitor.visitTypeInsn(Opcodes.NEW, clsName);
			event.visitor.visitInsn(Opcodes.DUP);
			event.visitor.visitMethodInsn(Opcodes.INVOKESPECIAL, clsName, "<init>", "()V");
			// The new collection is already on the stack and is stored in the reserved slot.
			point = event.event.assignPoint();
			event.visitor.visitVarInsn(Opcodes.ASTORE, point);
		}
	
		@Override
		public final void finish() {
			loadSetter(collectionEvent.event);
			collectionEvent.visitor.visitVarInsn(Opcodes.ALOAD, point);
			visitSetter(collectionEvent.visitor);
		}
	}
	
	/**
	 * Adds a new instance of the target type, built from each source item, to the collection.
	 */
	class CollectionObjectParser extends AbstractCollectionParser{

		final String objectDes;
		final Constructor<?> constructor;
		
		CollectionObjectParser(Class<?> collectionType, Class<?> genericsType) throws Exception{
			super(collectionType);
			// The constructor must take exactly the source item type, which is the value
			// loadGetter pushes.
			constructor = genericsType.getDeclaredConstructor(manyPropertyAccessor.getActualType());
			objectDes = Type.getInternalName(genericsType);
		}
		
		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			event.writer.visitVarInsn(Opcodes.ALOAD, point);
			event.writer.visitTypeInsn(Opcodes.NEW, objectDes);
			event.writer.visitInsn(Opcodes.DUP);
			
			// Only the item is loaded, with no visitGetter, so the whole entity is the constructor
			// argument.
			loadGetter(event);
			
			event.writer.visitMethodInsn(Opcodes.INVOKESPECIAL, objectDes, "<init>", Type.getConstructorDescriptor(constructor));
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, clsName, "add", "(Ljava/lang/Object;)Z");
			// add returns a boolean; POP discards it so the stack stays balanced.
			event.writer.visitInsn(Opcodes.POP);
		}
	}

	
	@Override
	protected void loadGetter(ASMEvent event){
		// Pushes the current source item from the itemPoint slot; toPre, when set, then emits its
		// own getter loading.
		event.writer.visitVarInsn(Opcodes.ALOAD, collectionEvent.itemPoint);
		if(null != toPre){
			toPre.loadGetter(event);
		}
	}
	
	/**
	 * Adds a new instance of the target type, built from the mapped field value of each item, to the collection.
	 */
	class CollectionFieldParser extends AbstractCollectionParser{

		final String objectDes;
		final Constructor<?> constructor;
		
		CollectionFieldParser(Class<?> collectionType, Class<?> genericsType) throws Exception{
			super(collectionType);
			// The constructor parameter must be exactly the mapped property's type, for example
			// long for a primitive field.
			constructor = genericsType.getDeclaredConstructor(entityProperty.getType());
			objectDes = Type.getInternalName(genericsType);
		}
		
		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			//primitive values cannot be null
			if(entityProperty.getType().isPrimitive()){
				writeElement(event);
				return;
			}
			//	might be null
			loadGetter(event);
			visitGetter(event.writer);
			Label ifnull = new Label();
			// IFNULL consumes the loaded value, so writeElement loads it again. Items whose value
			// is null add no element.
			event.writer.visitJumpInsn(Opcodes.IFNULL, ifnull);
			writeElement(event);
			event.writer.visitLabel(ifnull);
		}
		
		void writeElement(ASMEvent event){
			event.writer.visitVarInsn(Opcodes.ALOAD, point);
			event.writer.visitTypeInsn(Opcodes.NEW, objectDes);
			event.writer.visitInsn(Opcodes.DUP);
			loadGetter(event);
			visitGetter(event.writer);
			event.writer.visitMethodInsn(Opcodes.INVOKESPECIAL, objectDes, "<init>", Type.getConstructorDescriptor(constructor));
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, clsName, "add", "(Ljava/lang/Object;)Z");
			event.writer.visitInsn(Opcodes.POP);
		}
	}
	
	/**
	 * 通过对象传递
	 */
	class CollectionParser extends AbstractCollectionParser{

		CollectionParser(Class<?> clsc) {
			super(clsc);
		}
		
		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			// Adds the value unchanged: the mapped getter's result, or the item itself when no
			// mapped getter is set.
			event.writer.visitVarInsn(Opcodes.ALOAD, point);
			loadGetter(event);
			
			visitGetter(event.writer);
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, clsName, "add", "(Ljava/lang/Object;)Z");
			event.writer.visitInsn(Opcodes.POP);
		}
	}
	
	@Override
	protected void visitGetter(MethodVisitor visitor){
		// With no mapped getter nothing is emitted, leaving the item itself on the stack; convert
		// only runs after a mapped getter.
		if(null!=mappedProperty){
			mappedProperty.visitMethodInsn(visitor, Opcodes.INVOKEVIRTUAL, false);
			if(null != convert)
				convert.visitMethodInsn(visitor, Opcodes.INVOKEVIRTUAL, false);
		}
	}	
	
	class ArrayObjectParser extends AbstractArrayParser{
		final String objectDes;
		final Constructor<?> constructor;
		ArrayObjectParser(Class<?> genericsType) throws Exception{
			// Each whole item is passed to a constructor whose parameter is the item type, as in
			// CollectionObjectParser.
			constructor = genericsType.getDeclaredConstructor(manyPropertyAccessor.getActualType());
			objectDes = Type.getInternalName(genericsType);
		}
		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			event.writer.visitVarInsn(Opcodes.ALOAD, point);
			event.writer.visitVarInsn(Opcodes.ILOAD, collectionEvent.indexPoint);
			event.writer.visitTypeInsn(Opcodes.NEW, objectDes);
			event.writer.visitInsn(Opcodes.DUP);
			loadGetter(event);
			event.writer.visitMethodInsn(Opcodes.INVOKESPECIAL, objectDes, "<init>", Type.getConstructorDescriptor(constructor));
			event.writer.visitInsn(Opcodes.AASTORE);
		}
		@Override
		public void init(CollectionEvent event) {
			event.visitor.visitVarInsn(Opcodes.ILOAD, event.indexPoint);
			event.visitor.visitTypeInsn(Opcodes.ANEWARRAY, objectDes);
			super.init(event);
		}
	}
	
	class ArrayFieldParser extends AbstractArrayParser{
		final String objectDes;
		final Constructor<?> constructor;
		ArrayFieldParser(Class<?> genericsType) throws Exception{
			constructor = genericsType.getDeclaredConstructor(entityProperty.getType());
			objectDes = Type.getInternalName(genericsType);
		}
		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			//primitive values cannot be null
			if(entityProperty.getType().isPrimitive()){
				writeElement(event);
				return;
			}
			loadGetter(event);
			visitGetter(event.writer);
			Label ifnull = new Label();
			// A null value skips the store, so that array element keeps the null that ANEWARRAY
			// filled it with.
			event.writer.visitJumpInsn(Opcodes.IFNULL, ifnull);
			writeElement(event);
			event.writer.visitLabel(ifnull);
		}
		void writeElement(ASMEvent event){
			event.writer.visitVarInsn(Opcodes.ALOAD, point);
			event.writer.visitVarInsn(Opcodes.ILOAD, collectionEvent.indexPoint);
			event.writer.visitTypeInsn(Opcodes.NEW, objectDes);
			event.writer.visitInsn(Opcodes.DUP);
			loadGetter(event);
			visitGetter(event.writer);
			event.writer.visitMethodInsn(Opcodes.INVOKESPECIAL, objectDes, "<init>", Type.getConstructorDescriptor(constructor));
			event.writer.visitInsn(Opcodes.AASTORE);
		}
		@Override
		public void init(CollectionEvent event) {
			event.visitor.visitVarInsn(Opcodes.ILOAD, event.indexPoint);
			event.visitor.visitTypeInsn(Opcodes.ANEWARRAY, objectDes);
			super.init(event);
		}
	}

	class ArrayParser extends AbstractArrayParser{
		final Class<?> arrayType;
		
		ArrayParser(Class<?> arrayType) {
			super();
			this.arrayType = arrayType;
		}

		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			event.writer.visitVarInsn(Opcodes.ALOAD, point);
			event.writer.visitVarInsn(Opcodes.ILOAD, collectionEvent.indexPoint);
			loadGetter(event);
			visitGetter(event.writer);
			event.writer.visitInsn(Opcodes.AASTORE);
		}
		@Override
		public void init(CollectionEvent event) {
			event.visitor.visitVarInsn(Opcodes.ILOAD, event.indexPoint);
			// The element class gives the ANEWARRAY type, for example java/lang/Long for Long[].
			event.visitor.visitTypeInsn(Opcodes.ANEWARRAY, Type.getInternalName(arrayType));
			super.init(event);
		}
	}
	
	class ObjectStringParser implements CollectionPropertyParser{
		final String separator;
		ObjectStringParser(){
			// @ArraySeparator on the target property replaces the default "|" separator.
			ArraySeparator arraySeparator = objectProperty.getAnnotation(ArraySeparator.class);
			if(null == arraySeparator){
				this.separator = "|";
			}else{
				this.separator = arraySeparator.value();
			}
		}
		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			event.writer.visitVarInsn(Opcodes.ALOAD, point);
			loadGetter(event);
			visitGetter(event.writer);
			// append returns the builder, which stays on the stack for the separator append; the
			// last returned builder is popped.
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
			//分隔符
			event.writer.visitLdcInsn(separator);
			event.writer.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
			event.writer.visitInsn(Opcodes.POP);
		}
		
		@Override
		public void init(CollectionEvent event) {
			// The slot is reserved first; the builder is stored there only after its constructor
			// has run.
			point = event.event.assignPoint();
			event.visitor.visitTypeInsn(Opcodes.NEW, "java/lang/StringBuilder");
			event.visitor.visitInsn(Opcodes.DUP);
			event.visitor.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "()V");
			event.visitor.visitVarInsn(Opcodes.ASTORE, point);
		}

		@Override
		public void finish() {
			
			loadSetter(collectionEvent.event);
			
			//builder.substring(0, builder.length() - separator.length())
			collectionEvent.visitor.visitVarInsn(Opcodes.ALOAD, point);
			// Pushes 0 and length minus the separator length as the substring bounds.
			collectionEvent.visitor.visitInsn(Opcodes.ICONST_0);
			collectionEvent.visitor.visitVarInsn(Opcodes.ALOAD, point);
			collectionEvent.visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "length", "()I");
			// Drops the trailing separator. For example, "1|2|" has length 4,
			// and substring(0, 3) gives "1|2".
			collectionEvent.visitor.visitLdcInsn(Integer.valueOf(separator.length()));
			collectionEvent.visitor.visitInsn(Opcodes.ISUB);
			collectionEvent.visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/StringBuilder", "substring", "(II)Ljava/lang/String;");
			
			visitSetter(collectionEvent.visitor);
		}
		
	}
	
	class ObjectOtherParser implements CollectionPropertyParser{
		final String objectDes;
		final Constructor<?> constructor;
		ObjectOtherParser(Class<?> other) throws Exception {
			// The constructor takes the source property's declared type, that is, the whole
			// collection rather than one item.
			constructor=other.getDeclaredConstructor(manyPropertyAccessor.getType());
			objectDes = Type.getInternalName(other);
		}
		/**
		 * Nothing is done per item; finish passes the whole source value to the constructor.
		 */
		@Override
		public void parseProperty(ASMEvent event) throws Exception {
			
		}
		
		@Override
		public void init(CollectionEvent event) {
			
		}
		
		@Override
		public void finish() {
			loadSetter(collectionEvent.event);
			collectionEvent.visitor.visitTypeInsn(Opcodes.NEW, objectDes);
			collectionEvent.visitor.visitInsn(Opcodes.DUP);
			// collPoint holds the whole source collection, used as the single constructor
			// argument.
			collectionEvent.visitor.visitVarInsn(Opcodes.ALOAD, collectionEvent.collPoint);
			collectionEvent.visitor.visitMethodInsn(Opcodes.INVOKESPECIAL, objectDes, "<init>", Type.getConstructorDescriptor(constructor));
			visitSetter(collectionEvent.visitor);
		}
	}
}
