/*
 * Emits bytecode that saves an uploaded file for one property and copies the saved file's details
 * onto the setter's target object. The constructor precomputes internal names and method
 * descriptors and resolves up to four optional extra accessors from the annotation. parse then
 * writes instructions into the event's visitor, relying on local 0 being the generated class and
 * local 1 the event. The generated code fetches a FileManager, calls save with the request cast to
 * a multipart request, and branches on whether a FileInfo came back. With a result it sets the
 * path and extras; without one it clears them only when the event's is check on the deletable name
 * returns true.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.annotations.TransformFile;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.io.DirectoryStrategy;
import cn.bralevia.kernel.io.FileInfo;
import cn.bralevia.kernel.io.FileManager;
import cn.bralevia.kernel.io.FilenameStrategy;

import java.lang.reflect.Method;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;
import org.springframework.web.multipart.MultipartHttpServletRequest;

class WriteFileParser implements PropertyParser {

	final TransformFile transformFile;
	
	final EntityPropertyAccessor sizeAccessor;
	
	final EntityPropertyAccessor filenameAccessor;
	
	final EntityPropertyAccessor filesuffixAccessor;
	
	final EntityPropertyAccessor originalNameAccessor;
		
	final String builderClassPath;
	
	final String eventClassPath;
	
	/**
	 * Internal names, not descriptors: they are used as owners in method and field instructions
	 * and are spliced between "L" and ";" to build descriptors such as gfm and sfile.
	 */
	final String fmdes;
	
	final String gfm;
	
	final String sfile;
	
	final String dsdes;
	
	final String fsdes;
	
	final String mhdes;
	
	final String fides;
	
	WriteFileParser(ASMWriterBuilder builder, TransformFile transformFile){
		this.transformFile = transformFile;
		this.builderClassPath = builder.classPath;
		this.eventClassPath = builder.eventPath;
		fmdes = Type.getInternalName(FileManager.class);
		
		dsdes = Type.getInternalName(DirectoryStrategy.class);
		fsdes = Type.getInternalName(FilenameStrategy.class);
		mhdes = Type.getInternalName(MultipartHttpServletRequest.class);
		fides = Type.getInternalName(FileInfo.class);
		// gfm reads as getFileManager(event, String) returning FileManager, and sfile as
		// save(String, DirectoryStrategy, FilenameStrategy, MultipartHttpServletRequest, String)
		// returning FileInfo.
		gfm = "(L" + eventClassPath + ";Ljava/lang/String;)L" + fmdes + ";";
		sfile = "(Ljava/lang/String;L" + dsdes + ";L" + fsdes + ";L" + mhdes + ";Ljava/lang/String;)L" + fides + ";";
		EntityDescriptor entityDescriptor = builder.entityDescriptor;
		// Any accessor the descriptor returns as null makes parse leave out that extra assignment
		// in both branches.
		sizeAccessor = entityDescriptor.get(transformFile.propertySize());
		filenameAccessor = entityDescriptor.get(transformFile.propertyFilename());
		filesuffixAccessor = entityDescriptor.get(transformFile.propertyFilesuffix());
		originalNameAccessor = entityDescriptor.get(transformFile.propertyOriginalName());
	}
	
	@Override
	public void parse(ASMAbstractProperty propertyWriter, ASMEvent event) throws Exception {
		
		MethodVisitor visitor = event.writer;
		// Two local slots for the FileManager and the FileInfo. fmPoint is read again in both
		// branches for the delete call.
		int fmPoint = event.assignPoint();
		int fiPoint = event.assignPoint();

		// Stack this, event, manager name: calls this.getFileManager(ev, name) on the generated
		// class, so that class must provide the method.
		visitor.visitVarInsn(Opcodes.ALOAD, 0);
		visitor.visitVarInsn(Opcodes.ALOAD, 1);
		visitor.visitLdcInsn(transformFile.fileManager());//3.6.getFileManager
		visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, builderClassPath, "getFileManager", gfm, false);
		visitor.visitVarInsn(Opcodes.ASTORE, fmPoint);

		visitor.visitVarInsn(Opcodes.ALOAD, fmPoint);//3.7.save
		visitor.visitLdcInsn(transformFile.directory());
		// The enum constants are loaded by name from the annotation's values, so each name must
		// exist as a static field of DirectoryStrategy or FilenameStrategy.
		visitor.visitFieldInsn(Opcodes.GETSTATIC, dsdes, transformFile.directoryStrategy().name(), "L" + dsdes + ";");
		visitor.visitFieldInsn(Opcodes.GETSTATIC, fsdes, transformFile.filenameStrategy().name(), "L" + fsdes + ";");
		visitor.visitVarInsn(Opcodes.ALOAD, 1);
		visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, eventClassPath, "getRequest", "()Ljavax/servlet/http/HttpServletRequest;", false);
		// At run time this cast throws ClassCastException when the event's request is not a
		// multipart request.
		visitor.visitTypeInsn(Opcodes.CHECKCAST, mhdes);
		// The part name is the property name plus the component suffix; for example property
		// "avatar" with suffix "File" gives "avatarFile".
		visitor.visitLdcInsn(propertyWriter.name + transformFile.suffixComponent());
		visitor.visitMethodInsn(Opcodes.INVOKEINTERFACE, fmdes, "save", sfile, true);
		visitor.visitVarInsn(Opcodes.ASTORE, fiPoint);

		Label ifnull = new Label();
		Label ifelse = new Label();
		
		//是否上传了文件fiPoint!=null
		visitor.visitVarInsn(Opcodes.ALOAD, fiPoint);
		// A null FileInfo means save returned nothing, and control goes to the clear-or-keep
		// branch.
		visitor.visitJumpInsn(Opcodes.IFNULL, ifnull);
		
		//执行给sizeAccessor/filename/originalName/filesuffix属性赋值语句
		propertyWriter.loadSetter(event);
		visitor.visitVarInsn(Opcodes.ALOAD, fiPoint);
		visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, fides, "getRelativePath", "()Ljava/lang/String;", false);
		propertyWriter.visitSetter(visitor);
		// Decided while generating, so the emitted method either contains the delete call or not.
		// delete's boolean result is popped to keep the stack balanced.
		if(transformFile.deleteOldFile()){//3.8.getter and delete
			visitor.visitVarInsn(Opcodes.ALOAD, fmPoint);
			propertyWriter.loadGetter(event);
			propertyWriter.visitGetter(visitor);
			visitor.visitMethodInsn(Opcodes.INVOKEINTERFACE, fmdes, "delete", "(Ljava/lang/String;)Z", true);
			visitor.visitInsn(Opcodes.POP);
		}
		// Each extra assignment pushes the setter target, then the matching FileInfo value, then
		// calls the reflected setter. getSize returns a long, so the size setter must take a long.
		if(null != sizeAccessor){
			propertyWriter.loadSetter(event);
			writeSetterCall(visitor, sizeAccessor, fiPoint, "getSize", "()J");
		}
		if(null != filenameAccessor){
			propertyWriter.loadSetter(event);
			writeSetterCall(visitor, filenameAccessor, fiPoint, "getFilename", "()Ljava/lang/String;");
		}
		if(null != originalNameAccessor){
			propertyWriter.loadSetter(event);
			writeSetterCall(visitor, originalNameAccessor, fiPoint, "getOriginalFilename", "()Ljava/lang/String;");
		}
		if(null != filesuffixAccessor){
			propertyWriter.loadSetter(event);
			writeSetterCall(visitor, filesuffixAccessor, fiPoint, "getFilesuffix", "()Ljava/lang/String;");
		}
		
		// Skips the clearing branch after a successful save.
		visitor.visitJumpInsn(Opcodes.GOTO, ifelse);//goto end else

		//执行赋值""和判断语句
		visitor.visitLabel(ifnull);//fiPoint==null
		visitor.visitVarInsn(Opcodes.ALOAD, 1);//3.1.ev
		visitor.visitLdcInsn(propertyWriter.name + transformFile.suffixDeletable());//3.2.getter and compare
		visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, eventClassPath, "is", "(Ljava/lang/String;)Z", false);
		// When is returns false, IFEQ jumps to the end, so a missing file without the deletable
		// flag leaves the property and extras unchanged.
		visitor.visitJumpInsn(Opcodes.IFEQ, ifelse);

		if(transformFile.deleteOldFile()){//3.8.getter and delete
			visitor.visitVarInsn(Opcodes.ALOAD, fmPoint);
			propertyWriter.loadGetter(event);
			propertyWriter.visitGetter(visitor);
			visitor.visitMethodInsn(Opcodes.INVOKEINTERFACE, fmdes, "delete", "(Ljava/lang/String;)Z", true);
			visitor.visitInsn(Opcodes.POP);
		}
		
		// Clearing writes "" to the path, 0L to the size and "" to the name and suffix properties,
		// mirroring the values set on a successful save.
		propertyWriter.loadSetter(event);//3.3.setter
		visitor.visitLdcInsn("");
		propertyWriter.visitSetter(visitor);
		
		if(null != sizeAccessor){
			propertyWriter.loadSetter(event);
			// LCONST_0 pushes a long zero, matching the long parameter the size setter has in the
			// success branch.
			visitor.visitInsn(Opcodes.LCONST_0);
			invokeSetter(visitor, sizeAccessor);
		}
		if(null != filenameAccessor){
			propertyWriter.loadSetter(event);
			writeEmptySetter(visitor, filenameAccessor);
		}
		if(null != originalNameAccessor){
			propertyWriter.loadSetter(event);
			writeEmptySetter(visitor, originalNameAccessor);
		}
		if(null != filesuffixAccessor){
			propertyWriter.loadSetter(event);
			writeEmptySetter(visitor, filesuffixAccessor);
		}
		visitor.visitLabel(ifelse);//end else
	}
	
	/**
	 * Expects the setter target already on the stack, pushes point's FileInfo, and calls the named
	 * getter so its result becomes the setter argument.
	 */
	private void writeSetterCall(MethodVisitor visitor, EntityPropertyAccessor accessor, int point, String name, String des){
		visitor.visitVarInsn(Opcodes.ALOAD, point);
		visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, fides, name, des, false);
		invokeSetter(visitor, accessor);
	}
	
	private void writeEmptySetter(MethodVisitor visitor, EntityPropertyAccessor accessor){
		visitor.visitLdcInsn("");
		invokeSetter(visitor, accessor);
	}
	
	/**
	 * Builds the owner name and descriptor from the accessor's reflected setter. It consumes the
	 * target and value already pushed, and the owner class must match the pushed target for
	 * verification.
	 */
	private void invokeSetter(MethodVisitor visitor, EntityPropertyAccessor accessor){
		String odes = Type.getInternalName(accessor.getOwnerClass());
		Method setter = accessor.setter();
		String mdes = Type.getMethodDescriptor(setter);
		visitor.visitMethodInsn(Opcodes.INVOKEVIRTUAL, odes, setter.getName(), mdes, false);
	}
}
