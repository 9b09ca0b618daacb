// Stand-in host's weaving of the mixin configs: merges mixin class files into their target classes with ASM.
// Supports only what PfRankups' mixins use: @Accessor getters on interfaces, @Shadow fields,
// copied @Unique/plain members, and @Inject at HEAD (optionally cancellable) or TAIL of void methods.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinWeaver {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";

    private MixinWeaver() {
    }

    /** Internal names of the classes named by the {@code @Mixin} annotation of the given mixin class file. */
    public static List<String> targetsOf(byte[] mixinBytes) {
        ClassNode mixin = new ClassNode();
        new ClassReader(mixinBytes).accept(mixin, ClassReader.SKIP_CODE);
        // Only the class-literal value of @Mixin is read; unlike Mixin, a mixin that names its
        // targets only through the string targets attribute is rejected here.
        Object value = annotationValue(find(mixin.invisibleAnnotations, MIXIN), "value");
        if (value == null) {
            throw new IllegalArgumentException(mixin.name + " has no @Mixin target");
        }
        List<String> targets = new ArrayList<>();
        for (Object type : (List<?>) value) {
            targets.add(((Type) type).getInternalName());
        }
        return targets;
    }

    /** Returns the target class file with all given mixin class files woven in. */
    public static byte[] weave(byte[] targetBytes, List<byte[]> mixins) {
        ClassNode target = new ClassNode();
        new ClassReader(targetBytes).accept(target, ClassReader.EXPAND_FRAMES);
        for (byte[] mixinBytes : mixins) {
            String mixinName = new ClassReader(mixinBytes).getClassName();
            ClassNode mixin = new ClassNode();
            new ClassReader(mixinBytes).accept(
                    new ClassRemapper(mixin, new SimpleRemapper(mixinName, target.name)), ClassReader.EXPAND_FRAMES);
            if ((mixin.access & Opcodes.ACC_INTERFACE) != 0) {
                target.interfaces.add(mixinName);
                addAccessors(target, mixin);
            } else {
                merge(target, mixin);
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        target.accept(writer);
        return writer.toByteArray();
    }

    private static void addAccessors(ClassNode target, ClassNode mixin) {
        for (MethodNode method : mixin.methods) {
            AnnotationNode accessor = find(method.invisibleAnnotations, ACCESSOR);
            if (accessor == null) {
                continue;
            }
            String fieldName = (String) annotationValue(accessor, "value");
            // Mixin infers the field from a get or is method prefix when the value is empty, and
            // also makes setters; this stub throws here and only ever emits a getter body.
            if (fieldName == null || fieldName.isEmpty()) {
                throw new IllegalArgumentException("@Accessor " + method.name + " must name its field");
            }
            FieldNode field = field(target, fieldName);
            Type returnType = Type.getReturnType(method.desc);
            MethodNode getter = new MethodNode(Opcodes.ACC_PUBLIC, method.name, method.desc, method.signature, null);
            getter.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            getter.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, target.name, field.name, field.desc));
            getter.instructions.add(new InsnNode(returnType.getOpcode(Opcodes.IRETURN)));
            addMethod(target, getter);
        }
    }

    private static void merge(ClassNode target, ClassNode mixin) {
        for (FieldNode field : mixin.fields) {
            if (find(field.invisibleAnnotations, SHADOW) == null) {
                if (fieldOrNull(target, field.name) != null) {
                    throw new IllegalStateException(target.name + " already has field " + field.name);
                }
                target.fields.add(field);
            }
        }
        List<MethodNode> handlers = new ArrayList<>();
        for (MethodNode method : mixin.methods) {
            if (method.name.equals("<init>") || find(method.invisibleAnnotations, SHADOW) != null) {
                continue;
            }
            if (method.name.equals("<clinit>")) {
                // Mixin merges a mixin's static initialiser into the target's; this stub rejects
                // it.
                throw new UnsupportedOperationException(mixin.name + ": static initialisers are not supported");
            }
            addMethod(target, method);
            if (find(method.invisibleAnnotations, INJECT) != null) {
                handlers.add(method);
            }
        }
        for (MethodNode handler : handlers) {
            inject(target, handler, find(handler.invisibleAnnotations, INJECT));
        }
    }

    private static void inject(ClassNode target, MethodNode handler, AnnotationNode inject) {
        boolean cancellable = Boolean.TRUE.equals(annotationValue(inject, "cancellable"));
        List<?> ats = (List<?>) annotationValue(inject, "at");
        String at = (String) annotationValue((AnnotationNode) ats.get(0), "value");
        for (Object spec : (List<?>) annotationValue(inject, "method")) {
            String name = (String) spec;
            String desc = null;
            int paren = name.indexOf('(');
            if (paren >= 0) {
                desc = name.substring(paren);
                name = name.substring(0, paren);
            }
            int matched = 0;
            for (MethodNode method : target.methods) {
                if (method != handler && method.name.equals(name) && (desc == null || method.desc.equals(desc))) {
                    injectInto(target, method, handler, at, cancellable);
                    matched++;
                }
            }
            if (matched == 0) {
                throw new IllegalStateException("@Inject target " + spec + " not found in " + target.name);
            }
        }
    }

    private static void injectInto(ClassNode target, MethodNode method, MethodNode handler, String at,
                                   boolean cancellable) {
        Type[] args = Type.getArgumentTypes(method.desc);
        String expected = method.desc.substring(0, method.desc.indexOf(')')) + "L" + CALLBACK_INFO + ";)V";
        // Mixin also injects into non-void methods via CallbackInfoReturnable and accepts handlers
        // that omit the target's arguments; this stub rejects both.
        if (Type.getReturnType(method.desc).getSort() != Type.VOID || !handler.desc.equals(expected)) {
            throw new IllegalStateException("Handler " + handler.name + handler.desc + " does not fit "
                    + method.name + method.desc);
        }
        boolean isStatic = (method.access & Opcodes.ACC_STATIC) != 0;
        boolean handlerStatic = (handler.access & Opcodes.ACC_STATIC) != 0;
        int ci = method.maxLocals;
        method.maxLocals++;

        InsnList call = new InsnList();
        call.add(new TypeInsnNode(Opcodes.NEW, CALLBACK_INFO));
        call.add(new InsnNode(Opcodes.DUP));
        call.add(new LdcInsnNode(method.name));
        call.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CALLBACK_INFO, "<init>", "(Ljava/lang/String;Z)V", false));
        call.add(new VarInsnNode(Opcodes.ASTORE, ci));
        if (!handlerStatic) {
            call.add(new VarInsnNode(Opcodes.ALOAD, 0));
        }
        int slot = isStatic ? 0 : 1;
        for (Type arg : args) {
            call.add(new VarInsnNode(arg.getOpcode(Opcodes.ILOAD), slot));
            slot += arg.getSize();
        }
        call.add(new VarInsnNode(Opcodes.ALOAD, ci));
        int opcode = handlerStatic ? Opcodes.INVOKESTATIC
                : (handler.access & Opcodes.ACC_PRIVATE) != 0 ? Opcodes.INVOKESPECIAL : Opcodes.INVOKEVIRTUAL;
        call.add(new MethodInsnNode(opcode, target.name, handler.name, handler.desc, false));

        if (at.equals("HEAD")) {
            if (cancellable) {
                LabelNode proceed = new LabelNode();
                call.add(new VarInsnNode(Opcodes.ALOAD, ci));
                call.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z", false));
                call.add(new JumpInsnNode(Opcodes.IFEQ, proceed));
                call.add(new InsnNode(Opcodes.RETURN));
                call.add(proceed);
                if (!startsWithFrame(method)) {
                    call.add(initialFrame(target.name, isStatic, args));
                }
            }
            method.instructions.insert(call);
        } else if (at.equals("TAIL")) {
            AbstractInsnNode last = method.instructions.getLast();
            while (last != null && last.getOpcode() != Opcodes.RETURN) {
                last = last.getPrevious();
            }
            if (last == null) {
                throw new IllegalStateException(method.name + " has no RETURN for @At(\"TAIL\")");
            }
            method.instructions.insertBefore(last, call);
        } else {
            // Any @At other than HEAD or TAIL, such as INVOKE or RETURN, throws here, where Mixin
            // supports them.
            throw new UnsupportedOperationException("@At(\"" + at + "\") is not supported");
        }
    }

    /** True when the method's code already begins with a stack map frame (two frames at one offset are invalid). */
    private static boolean startsWithFrame(MethodNode method) {
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof FrameNode) {
                return true;
            }
            if (insn.getOpcode() >= 0) {
                return false;
            }
        }
        return false;
    }

    private static FrameNode initialFrame(String owner, boolean isStatic, Type[] args) {
        List<Object> locals = new ArrayList<>();
        if (!isStatic) {
            locals.add(owner);
        }
        for (Type arg : args) {
            switch (arg.getSort()) {
                case Type.BOOLEAN, Type.BYTE, Type.CHAR, Type.SHORT, Type.INT -> locals.add(Opcodes.INTEGER);
                case Type.FLOAT -> locals.add(Opcodes.FLOAT);
                case Type.LONG -> locals.add(Opcodes.LONG);
                case Type.DOUBLE -> locals.add(Opcodes.DOUBLE);
                case Type.ARRAY -> locals.add(arg.getDescriptor());
                default -> locals.add(arg.getInternalName());
            }
        }
        return new FrameNode(Opcodes.F_NEW, locals.size(), locals.toArray(), 0, new Object[0]);
    }

    private static void addMethod(ClassNode target, MethodNode method) {
        for (MethodNode existing : target.methods) {
            if (existing.name.equals(method.name) && existing.desc.equals(method.desc)) {
                throw new IllegalStateException(target.name + " already has method " + method.name + method.desc);
            }
        }
        target.methods.add(method);
    }

    private static FieldNode field(ClassNode target, String name) {
        FieldNode field = fieldOrNull(target, name);
        if (field == null) {
            throw new IllegalStateException(target.name + " has no field " + name);
        }
        return field;
    }

    private static FieldNode fieldOrNull(ClassNode target, String name) {
        for (FieldNode field : target.fields) {
            if (field.name.equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static AnnotationNode find(List<AnnotationNode> annotations, String desc) {
        if (annotations != null) {
            for (AnnotationNode annotation : annotations) {
                if (annotation.desc.equals(desc)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static Object annotationValue(AnnotationNode annotation, String name) {
        if (annotation != null && annotation.values != null) {
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i).equals(name)) {
                    return annotation.values.get(i + 1);
                }
            }
        }
        return null;
    }
}
