/*
 * Generates the body of an init method that feeds a query object into an ASMQueryParser. The
 * generated code casts the object and passes its sort and order, plus its page for page
 * conditions. Then, for each property that is not an array, it loads the value, boxing primitives,
 * and asks the parser's internalChecked whether to skip the property. If the property is not
 * skipped, the code emits join calls and an internalAnd condition. The operator comes from a
 * ConditionOpt annotation, from a name prefix checked against the entity descriptor, or defaults
 * to LIKE for strings.
 */
package cn.bralevia.kernel.bytecode.asm;

import static org.springframework.asm.Opcodes.*;

import cn.bralevia.kernel.annotations.QueryJoin;
import cn.bralevia.kernel.annotations.condition.ConditionOpt;
import cn.bralevia.kernel.bytecode.ASMQueryParser;
import cn.bralevia.kernel.bytecode.QueryConverter;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.QueryDescriptor;
import cn.bralevia.kernel.descriptors.QueryPropertyAccessor;
import cn.bralevia.kernel.query.PageCondition;
import cn.bralevia.kernel.query.Pageable;
import cn.bralevia.kernel.query.SearchCondition;
import cn.bralevia.kernel.util.Opt;
import cn.bralevia.kernel.util.StringHelper;

import java.lang.reflect.Method;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;
import org.springframework.context.ApplicationContext;

public class ASMQueryBuilder extends ASMAbstractBuilder<QueryConverter, QueryDescriptor> {

    private final EntityDescriptor entityDescriptor;
    private final Class<?> parserClass = ASMQueryParser.class;
    /**
     * Descriptor of StringBuilder.append(String), reused by _string for each piece it appends.
     */
    private final ASMMethod append = new ASMMethod("java/lang/StringBuilder", "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    /**
     * Prefixes tried in order against unannotated names that are not entity keys; each index pairs
     * with the operator at the same index in optMaps, so start and ge both give GE and end and le
     * both give LE.
     */
    private final String[] rules = {"start" , "end" , "ge" , "le" , "gt" , "lt" , "eq"};
    private final Opt[] optMaps = {Opt.GE , Opt.LE , Opt.GE , Opt.LE , Opt.GT , Opt.LT , Opt.EQ};
    
    private final String parserDes;
    private final String iades;
    private final String indes;
    private final String icdes;
    
    public ASMQueryBuilder(ApplicationContext applicationContext, EntityDescriptor entityDescriptor, QueryDescriptor descriptor) {
        super(applicationContext, QueryConverter.class, entityDescriptor.toClass(), descriptor);
        this.entityDescriptor = entityDescriptor;
        
        this.parserDes = Type.getInternalName(parserClass);
        // Descriptor of internalAnd, called by _and with alias, property name, operator text and
        // value.
        this.iades = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V";
        // Descriptor of internalNull, called with a string from the field slot and the property
        // name.
        this.indes = "(Ljava/lang/String;Ljava/lang/String;)V";
        // Descriptor of internalChecked, called with property name, value and the not-mapped flag;
        // a true result makes the generated code skip that property.
        this.icdes = "(Ljava/lang/String;Ljava/lang/Object;Z)Z";
    }

    /**
     * getDeclaredMethod only finds methods declared on cls itself, so an inherited or missing name
     * throws NoSuchMethodException while the class is being built.
     */
    private String __des(Class<?> cls, String name) throws Exception{
        return Type.getMethodDescriptor(cls.getDeclaredMethod(name));
    }
    private String __des(Class<?> cls, String name, Class<?>... parameterTypes) throws Exception{
        return Type.getMethodDescriptor(cls.getDeclaredMethod(name, parameterTypes));
    }
    
    @Override
    protected void internalBuild() throws Exception{
        // Every parser call loads slot 1 as its receiver, so slot 1 holds the parser; slot 2 is
        // the query object, which is cast and kept in slot 3.
        MethodVisitor visitor = _visitMethod("init", parserClass, Object.class);
        visitor.visitVarInsn(ALOAD, 2);
        visitor.visitTypeInsn(CHECKCAST, objectPath);
        visitor.visitVarInsn(ASTORE, 3);
        if(objectDescriptor.isAssignable(SearchCondition.class)){
            visitor.visitVarInsn(ALOAD, 1);
            visitor.visitVarInsn(ALOAD, 3);
            visitor.visitMethodInsn(INVOKEVIRTUAL, objectPath, "getSort", __des(SearchCondition.class, "getSort"), false);
            visitor.visitVarInsn(ALOAD, 3);
            visitor.visitMethodInsn(INVOKEVIRTUAL, objectPath, "getOrder", __des(SearchCondition.class, "getOrder"), false);
            visitor.visitMethodInsn(INVOKEINTERFACE, parserDes, "internalOrder", __des(parserClass, "internalOrder", String.class, String.class), true);
            // The page call is nested, so a type that is a PageCondition but not a SearchCondition
            // emits no page call.
            if(objectDescriptor.isAssignable(PageCondition.class)){
                visitor.visitVarInsn(ALOAD, 1);
                visitor.visitVarInsn(ALOAD, 3);
                visitor.visitMethodInsn(INVOKEVIRTUAL, objectPath, "toPage", __des(PageCondition.class, "toPage"), false);
                visitor.visitMethodInsn(INVOKEINTERFACE, parserDes, "initernalPageable", __des(parserClass, "initernalPageable", Pageable.class), true);
            }
        }
        // Slots from 4 upward are handed out two per non-array property: one for the value and one
        // for the alias or join result.
        int vp = 4;
        for(QueryPropertyAccessor qpa : objectDescriptor.values()){
            Method getter = qpa.getter();
            String getterDes = Type.getMethodDescriptor(getter);
            ConditionOpt copt = qpa.getAnnotation(ConditionOpt.class);
            String propertyName = qpa.queryProperty();
            Opt opt = Opt.NONE;
            boolean isNullable = false;
            // Holds the opcode ICONST_0 or ICONST_1 itself, so _checked can emit it directly as
            // the boolean argument.
            int propertyNotMapped = ICONST_0;
            if(null == copt){
                String name = null;
                Object obj = entityDescriptor.get(propertyName);
                if(obj == null){
                    // For example, startTime matches start, lowerSuffix gives time, and the
                    // operator becomes GE; general matches ge, but the next letter is lowercase,
                    // so lowerSuffix returns null and the loop tries the next prefix.
                    for(int i = 0;i < rules.length;i++){
                        final String rule = rules[i];
                        if(propertyName.startsWith(rule)){
                            name = lowerSuffix(propertyName, rule.length());
                            if(name == null){
                                continue;
                            }
                            if(entityDescriptor.get(name) == null){
                                // A suffix of at becomes createAt, so startAt means createAt with
                                // GE; any other suffix missing from the entity is flagged as not
                                // mapped but keeps its operator.
                                if("at".equals(name)){
                                    name = "createAt";
                                }else{
                                    propertyNotMapped = ICONST_1;
                                }
                            }
                            opt = optMaps[i];
                            propertyName = name;
                            break;
                        }
                    }
                    // A dotted path or a joined property is not a key of the entity descriptor.
                    if(name == null && propertyName.indexOf('.') < 0 && (null == qpa.getJoins() || qpa.getJoins().length == 0)){
                        propertyNotMapped = ICONST_1;
                    }
                }
            }else{
                // An annotated property unknown to the entity is flagged and keeps opt NONE and
                // isNullable false; only known properties take the annotation's operator and null
                // flag.
                if(entityDescriptor.get(propertyName) == null){
                    propertyNotMapped = ICONST_1;
                }else{
                    isNullable = copt.isNull();
                    opt = copt.value();
                }
            }
            Class<?> qt = qpa.getType();
            // A primitive value can never be null, so it is boxed and checked but gets no null
            // branch.
            if(qt.isPrimitive()){
                final int valuePoint = vp++;
                final int fieldPoint = vp++;
                _p2o(visitor, getter, getterDes, qt, valuePoint);
                Label ifchecked = _checked(visitor, propertyName, valuePoint, propertyNotMapped);
                _and(visitor, qpa, propertyName, opt, valuePoint, fieldPoint);
                visitor.visitLabel(ifchecked);
            }else if(qt.isArray()){
                //数组类型的属性不生成条件
            }else{
                final int valuePoint = vp++;
                final int fieldPoint = vp++;
                visitor.visitVarInsn(ALOAD, 3);
                visitor.visitMethodInsn(INVOKEVIRTUAL, objectPath, getter.getName(), getterDes, false);
                visitor.visitVarInsn(ASTORE, valuePoint);
                Label ifchecked = _checked(visitor, propertyName, valuePoint, propertyNotMapped);
                Label ifnull = new Label();
                visitor.visitVarInsn(ALOAD, valuePoint);
                // A null value skips the condition; when isNullable is set, it reaches the
                // internalNull call below instead.
                visitor.visitJumpInsn(IFNULL, ifnull);
                // A string whose operator is NONE gets LIKE, and an empty string jumps like null;
                // LIKE, LL and RL wrap the value with % on both sides, the left or the right
                // before it is passed on.
                if(String.class.equals(qt)){
                    if(opt == Opt.NONE){
                        opt = Opt.LIKE;
                    }
                    visitor.visitVarInsn(ALOAD, valuePoint);
                    visitor.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "isEmpty", "()Z", false);
                    visitor.visitJumpInsn(IFNE, ifnull);
                    if(opt == Opt.LIKE){
                        _string(visitor, getterDes, "%", "%", valuePoint);
                    }else if(opt == Opt.LL){
                        _string(visitor, getterDes, "%", null, valuePoint);
                    }else if(opt == Opt.RL){
                        _string(visitor, getterDes, null, "%", valuePoint);
                    }
                }
                _and(visitor, qpa, propertyName, opt, valuePoint, fieldPoint);
                if(isNullable){
                    Label elsenull = new Label();
                    // Jumps over the null handling so the non-null path does not also call
                    // internalNull.
                    visitor.visitJumpInsn(GOTO, elsenull);
                    visitor.visitLabel(ifnull);
                    visitor.visitVarInsn(ALOAD, 1);
                    visitor.visitVarInsn(ALOAD, fieldPoint);
                    visitor.visitLdcInsn(propertyName);
                    visitor.visitMethodInsn(INVOKEINTERFACE, parserDes, "internalNull", indes, true);
                    visitor.visitLabel(elsenull);
                }else{
                    visitor.visitLabel(ifnull);
                }
                // Placed after the null labels, so a true result from internalChecked skips the
                // condition and the null handling alike.
                visitor.visitLabel(ifchecked);
            }
        }
        _return(visitor, RETURN);
    }

    /**
     * Emits parser.internalChecked(name, value, flag) and a jump to the returned label when it
     * yields true; the caller must visit that label after the property's code.
     */
    private Label _checked(MethodVisitor visitor, String propertyName, final int valuePoint, int propertyNotMapped) {
        Label ifchecked = new Label();
        visitor.visitVarInsn(ALOAD, 1);
        visitor.visitLdcInsn(propertyName);
        visitor.visitVarInsn(ALOAD, valuePoint);
        visitor.visitInsn(propertyNotMapped);
        visitor.visitMethodInsn(INVOKEINTERFACE, parserDes, "internalChecked", icdes, true);
        visitor.visitJumpInsn(IFNE, ifchecked);
        return ifchecked;
    }
    
    private void _and(MethodVisitor visitor, QueryPropertyAccessor qpa, String propertyName, Opt opt, final int valuePoint, final int fieldPoint) throws Exception {
        // The alias starts as the literal x; each join passes the current alias with the join's
        // value and alias to internalJoin and stores the returned string, so later joins and the
        // final internalAnd use the last result.
        visitor.visitLdcInsn("x");
        visitor.visitVarInsn(ASTORE, fieldPoint);
        QueryJoin[] joins = qpa.getJoins();
        if(null != joins && joins.length > 0){
            String ijdes = __des(parserClass, "internalJoin", String.class, String.class, String.class);
            for(QueryJoin jf : joins){
                visitor.visitVarInsn(ALOAD, 1);
                visitor.visitVarInsn(ALOAD, fieldPoint);
                visitor.visitLdcInsn(jf.value());
                visitor.visitLdcInsn(jf.alias());
                visitor.visitMethodInsn(INVOKEINTERFACE, parserDes, "internalJoin", ijdes, true);
                visitor.visitVarInsn(ASTORE, fieldPoint);
            }
        }
        visitor.visitVarInsn(ALOAD, 1);
        visitor.visitVarInsn(ALOAD, fieldPoint);
        visitor.visitLdcInsn(propertyName);
        visitor.visitLdcInsn(opt.getOperator());
        visitor.visitVarInsn(ALOAD, valuePoint);
        visitor.visitMethodInsn(INVOKEINTERFACE, parserDes, "internalAnd", iades, true);
    }
    
    /**
     * Calls the getter on the object in slot 3 and boxes the result with the matching valueOf; any
     * primitive not tested above is boxed as Character.
     */
    private void _p2o(MethodVisitor visitor, Method getter, String getterDes, Class<?> qt, final int valuePoint){
        visitor.visitVarInsn(ALOAD, 3);
        visitor.visitMethodInsn(INVOKEVIRTUAL, objectPath, getter.getName(), getterDes, false);
        if(int.class.equals(qt)){
            visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;");
        }else if(long.class.equals(qt)){
            visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Long", "valueOf", "(J)Ljava/lang/Long;");
        }else if(double.class.equals(qt)){
            visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;");
        }else if(float.class.equals(qt)){
            visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Float", "valueOf", "(F)Ljava/lang/Float;");
        }else if(boolean.class.equals(qt)){
            visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;");
        }else if(short.class.equals(qt)){
            visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Short", "valueOf", "(S)Ljava/lang/Short;");
        }else if(byte.class.equals(qt)){
            visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;");
        }else{
            visitor.visitMethodInsn(INVOKESTATIC, "java/lang/Character", "valueOf", "(C)Ljava/lang/Character;");
        }
        visitor.visitVarInsn(ASTORE, valuePoint);
    }
    
    /**
     * Rebuilds the string in valuePoint with ll before and rl after it; for example, with ll % and
     * rl null, abc becomes %abc, and a null or empty piece is simply left out.
     */
    private void _string(MethodVisitor visitor, String getterDes, String ll, String rl, final int valuePoint){
        visitor.visitTypeInsn(NEW, "java/lang/StringBuilder");
        visitor.visitInsn(DUP);
        if(StringHelper.isNotEmpty(ll)){
            visitor.visitLdcInsn(ll);
            visitor.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "(Ljava/lang/String;)V", false);
        }else{
            visitor.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>", "()V", false);
        }
        visitor.visitVarInsn(ALOAD, valuePoint);
        append.visitMethodInsn(visitor, INVOKEVIRTUAL, false);
        if(StringHelper.isNotEmpty(rl)){
            visitor.visitLdcInsn(rl);
            append.visitMethodInsn(visitor, INVOKEVIRTUAL, false);
        }
        visitor.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "toString", "()Ljava/lang/String;", false);
        visitor.visitVarInsn(ASTORE, valuePoint);
    }
    
    /**
     * Strips a prefix of length plen and lowercases the next letter only if it is uppercase; for
     * example, (startTime, 5) gives time, while (start, 5) and (started, 5) give null.
     */
    private String lowerSuffix(String name, int plen) {
        int len = name.length() - plen;
        if (len > 0) {
            char[] chs = name.toCharArray();
            if (Character.isUpperCase(chs[plen])) {
                chs[plen] = Character.toLowerCase(chs[plen]);
                return new String(chs, plen, len);
            }
        }
        return null;
    }
}
