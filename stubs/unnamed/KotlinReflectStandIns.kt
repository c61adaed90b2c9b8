/*
 * Stand-ins for kotlin-reflect's internals (kotlin.reflect.jvm.internal.impl.*), under the names the
 * renamed copies in src/main/java/unnamed give them. Only the members those copies call. No job
 * uses them; no job's code is pointed at them.
 *   Name, FqName, ClassId, KotlinType (name.Name, name.FqName, name.ClassId, types.KotlinType),
 *   KotlinJvmBinaryClass, KotlinClassHeader, ClassHeaderVisitor (ReadKotlinClassHeaderAnnotationVisitor),
 *   ReflectClassUtil, ReflectClassReader, ClassFinder (KotlinClassFinder), ClassFinderUtil
 *   (KotlinClassFinderKt), ByteCache (ClassLoader resources), StandardNames, BuiltInsFilePaths
 *   (BuiltInSerializerProtocol), JavaClassIds, ClassLoaderUtils, ValueType (ConstantValue),
 *   Scope / AbstractDeclaredScope (ResolutionScope / MemberScopeImpl), StorageManager, LazyContext,
 *   AbstractLazyAnnotationDescriptor, JavaValueConverter, JavaAnnotationMapper, ConflictStrategy
 *   (OverridingStrategy), CancelableRunnableTask (CancellableSimpleLock), StringTable,
 *   QualifiedNameTable (ProtoBuf.QualifiedNameTable), NameResolver, TypeSubstitution,
 *   BaseVersion (BinaryVersion), the descriptor interfaces (Declaration, KotlinAnnotated, AnnotationList,
 *   Modality, ReceiverParameter, ValueParameter, DeclarationContainer, EventSource, Member, ...), the
 *   type checker's state, and six R8-obfuscated names FunctionDescriptor.java uses (mh2, f43, g33,
 *   pi2, xg2, tg2). KotlinType, KotlinAnnotations, KotlinTypePosition and JavaAnnotationItem go by
 *   their own names, imported under the names the copies use (Jackson's copies use JavaType,
 *   Annotations, TypePosition and AnnotationItem for other types); MetadataNameResolver is
 *   kotlin-reflect's NameResolver (unnamed.NameResolver is the call part's Ice type).
 */
package unnamed

import java.io.InputStream
import java.util.concurrent.TimeUnit

/** kotlin-reflect's Name. */
class Name private constructor(private val name: String) : Comparable<Name> {
    fun asString(): String = name
    override fun compareTo(other: Name): Int = name.compareTo(other.name)
    override fun equals(other: Any?): Boolean = other is Name && other.name == name
    override fun hashCode(): Int = name.hashCode()
    override fun toString(): String = name

    companion object {
        @JvmStatic
        fun identifier(name: String): Name = Name(name)
    }
}

/** kotlin-reflect's FqName: a dotted name. */
class FqName(private val fqName: String) {
    val isRoot: Boolean get() = fqName.isEmpty()

    fun asString(): String = fqName

    fun pathSegments(): List<Name> = if (isRoot) emptyList() else fqName.split('.').map { Name.identifier(it) }

    fun shortName(): Name = Name.identifier(fqName.substringAfterLast('.'))

    fun parent(): FqName = FqName(if (fqName.contains('.')) fqName.substringBeforeLast('.') else "")

    fun child(name: Name): FqName = FqName(if (isRoot) name.asString() else fqName + "." + name.asString())

    /** Segment by segment: "kotlin.collections" starts with "kotlin", "kotlinx" does not. */
    fun startsWith(prefix: FqName): Boolean =
        prefix.isRoot || fqName == prefix.fqName || fqName.startsWith(prefix.fqName + ".")

    override fun equals(other: Any?): Boolean = other is FqName && other.fqName == fqName
    override fun hashCode(): Int = fqName.hashCode()
    override fun toString(): String = fqName

    companion object {
        @JvmField
        val ROOT = FqName("")
    }
}

/** kotlin-reflect's ClassId: package plus the class's name relative to it ("a/b/C.D"). */
class ClassId(val packageFqName: FqName, val relativeClassName: FqName, val isLocal: Boolean) {
    fun asSingleFqName(): FqName =
        if (packageFqName.isRoot) relativeClassName else FqName(packageFqName.asString() + "." + relativeClassName.asString())

    fun getType(): KotlinType = KotlinType(this)

    override fun equals(other: Any?): Boolean =
        other is ClassId && other.packageFqName == packageFqName && other.relativeClassName == relativeClassName && other.isLocal == isLocal

    override fun hashCode(): Int = (packageFqName.hashCode() * 31 + relativeClassName.hashCode()) * 31 + isLocal.hashCode()

    override fun toString(): String {
        val pkg = packageFqName.asString().replace('.', '/')
        val name = if (pkg.isEmpty()) relativeClassName.asString() else pkg + "/" + relativeClassName.asString()
        return if (isLocal) "`$name`" else name
    }

    companion object {
        @JvmStatic
        fun topLevel(fqName: FqName): ClassId = ClassId(fqName.parent(), FqName(fqName.shortName().asString()), false)
    }
}

/** ArrayClassId's name for ClassId. */
typealias ClassIdentifier = ClassId

/** kotlin-reflect's KotlinType, reduced to the class it names. */
open class KotlinType(val classId: ClassId?) {
    override fun toString(): String = classId?.toString() ?: "???"
}

/** kotlin-reflect's KotlinClassHeader: what kotlin.Metadata says of a class. */
class KotlinClassHeader(val kind: Int, val metadataVersion: IntArray, val data: Array<String>, val strings: Array<String>)

/** kotlin-reflect's KotlinJvmBinaryClass. */
interface KotlinJvmBinaryClass {
    val classHeader: KotlinClassHeader
    fun getLocation(): String
    fun getClassId(): ClassId
    fun visitClassAnnotations(visitor: AnnotationVisitor, cacheBytes: ByteArray?)
    fun visitMembers(visitor: MemberVisitor, cacheBytes: ByteArray?)

    interface AnnotationVisitor {
        fun visitAnnotation(classId: ClassId, annotation: Annotation)
        fun visitEnd() {}
    }

    interface MemberVisitor {
        fun visitMethod(name: Name, desc: String)
        fun visitField(name: Name, desc: String)
    }
}

/** kotlin-reflect's ReadKotlinClassHeaderAnnotationVisitor: keeps the header kotlin.Metadata gives. */
class ClassHeaderVisitor : KotlinJvmBinaryClass.AnnotationVisitor {
    var header: KotlinClassHeader? = null
        private set

    override fun visitAnnotation(classId: ClassId, annotation: Annotation) {
        if (annotation is Metadata) {
            header = KotlinClassHeader(annotation.kind, annotation.metadataVersion, annotation.data1, annotation.data2)
        }
    }
}

/** kotlin-reflect's ReflectClassUtil (classId of a Class). */
object ReflectClassUtil {
    @JvmStatic
    fun getClassId(klass: Class<*>): ClassId {
        val outer = klass.declaringClass
        if (outer != null) {
            val outerId = getClassId(outer)
            return ClassId(outerId.packageFqName, FqName(outerId.relativeClassName.asString() + "." + klass.simpleName), outerId.isLocal)
        }
        val pkg = klass.name.substringBeforeLast('.', "")
        return ClassId(FqName(pkg), FqName(klass.name.substringAfterLast('.')), klass.isLocalClass || klass.isAnonymousClass)
    }

    @JvmStatic
    fun desc(type: Class<*>): String = when {
        type.isArray -> "[" + desc(type.componentType)
        type == Void.TYPE -> "V"
        type == Integer.TYPE -> "I"
        type == java.lang.Long.TYPE -> "J"
        type == java.lang.Boolean.TYPE -> "Z"
        type == java.lang.Byte.TYPE -> "B"
        type == Character.TYPE -> "C"
        type == java.lang.Short.TYPE -> "S"
        type == java.lang.Float.TYPE -> "F"
        type == java.lang.Double.TYPE -> "D"
        else -> "L" + type.name.replace('.', '/') + ";"
    }
}

/** kotlin-reflect's ReflectClassStructure: reads annotations and members through reflection. */
object ReflectClassReader {
    @JvmStatic
    fun loadClassAnnotations(klass: Class<*>, visitor: KotlinJvmBinaryClass.AnnotationVisitor) {
        for (annotation in klass.declaredAnnotations) {
            visitor.visitAnnotation(ReflectClassUtil.getClassId(annotation.annotationClass.java), annotation)
        }
        visitor.visitEnd()
    }

    @JvmStatic
    fun loadMemberAnnotations(klass: Class<*>, visitor: KotlinJvmBinaryClass.MemberVisitor) {
        for (method in klass.declaredMethods) {
            visitor.visitMethod(Name.identifier(method.name),
                method.parameterTypes.joinToString("", "(", ")") { ReflectClassUtil.desc(it) } + ReflectClassUtil.desc(method.returnType))
        }
        for (field in klass.declaredFields) {
            visitor.visitField(Name.identifier(field.name), ReflectClassUtil.desc(field.type))
        }
    }
}

/** kotlin-reflect's JavaClass, as far as the finder reads it. */
interface JavaClass {
    val fqName: FqName?
}

/** kotlin-reflect's KotlinClassFinder. */
interface ClassFinder {
    fun findClass(javaClass: JavaClass): Result?
    fun findClass(classId: ClassId): Result?
    fun findBuiltinsResource(packageFqName: FqName): InputStream?

    sealed class Result {
        class KotlinClass(val kotlinJvmBinaryClass: KotlinJvmBinaryClass) : Result()
    }
}

/** kotlin-reflect's KotlinClassFinderKt.findKotlinClass. */
object ClassFinderUtil {
    @JvmStatic
    fun findKotlinClass(finder: ClassFinder, classId: ClassId): KotlinJvmBinaryClass? =
        (finder.findClass(classId) as? ClassFinder.Result.KotlinClass)?.kotlinJvmBinaryClass
}

/** kotlin-reflect's ReflectKotlinClassFinder resource loading: reads class-path resources. */
class ByteCache {
    operator fun get(path: String): InputStream? = ByteCache::class.java.classLoader?.getResourceAsStream(path)
}

/** kotlin-reflect's StandardNames. */
object StandardNames {
    @JvmField
    val BUILT_INS_PACKAGE_NAME = FqName("kotlin")

    object FqNames {
        @JvmField
        val target = FqName("kotlin.annotation.Target")
    }
}

/** kotlin-reflect's BuiltInSerializerProtocol.getBuiltInsFilePath. */
object BuiltInsFilePaths {
    @JvmStatic
    fun builtInsFilePath(fqName: FqName): String =
        fqName.asString().replace('.', '/') + "/" + (if (fqName.isRoot) "default-package" else fqName.shortName().asString()) + ".kotlin_builtins"
}

/** kotlin-reflect's JVM name of a ClassId (nested classes joined by '$'). */
object JavaClassIds {
    @JvmStatic
    fun toJvmName(classId: ClassId): String {
        val relative = classId.relativeClassName.asString().replace('.', '$')
        return if (classId.packageFqName.isRoot) relative else classId.packageFqName.asString() + "." + relative
    }
}

/** kotlin-reflect's ReflectJavaClassFinderKt.tryLoadClass. */
object ClassLoaderUtils {
    @JvmStatic
    fun tryLoadClass(classLoader: ClassLoader, name: String): Class<*>? = try {
        Class.forName(name, false, classLoader)
    } catch (e: ClassNotFoundException) {
        null
    }
}

/** kotlin-reflect's ModuleDescriptor. */
interface ModuleDescriptor

/** kotlin-reflect's ConstantValue. */
abstract class ValueType<out T>(val value: T) {
    open fun getType(module: ModuleDescriptor): KotlinType = KotlinType(null)
    override fun toString(): String = value.toString()
}

/** kotlin-reflect's ResolutionScope. */
interface Scope

/** kotlin-reflect's LookupLocation. */
interface Location

/** kotlin-reflect's VariableDescriptor. */
interface VariableDescriptor

/** kotlin-reflect's MemberScopeImpl: contributes nothing unless overridden. */
abstract class AbstractDeclaredScope : DeclaredScope {
    override fun getContributedVariables(name: Name, location: Location): Collection<VariableDescriptor> = emptyList()
    override fun getContributedFunctions(name: Name, location: Location): Collection<FunctionDescriptor> = emptyList()
}

/** kotlin-reflect's StorageManager. */
class StorageManager {
    fun <T> createLazyValue(compute: () -> T): Lazy<T> = lazy(compute)
}

/** kotlin-reflect's LazyJavaResolverContext. */
class LazyContext(val storageManager: StorageManager)

/** kotlin-reflect's JavaAnnotationArgument. */
interface JavaAnnotationArgument {
    val value: Any?
}

/** kotlin-reflect's JavaAnnotation. */
interface JavaAnnotation {
    val arguments: Collection<JavaAnnotationArgument>
}

/** kotlin-reflect's JavaAnnotationDescriptor (Target/Retention mapping). */
abstract class AbstractLazyAnnotationDescriptor(context: LazyContext, annotation: JavaAnnotation?, val fqName: FqName) {
    protected val javaArgument: JavaAnnotationArgument? = annotation?.arguments?.firstOrNull()
    abstract val allValueArguments: Map<Name, ValueType<*>>
}

/** kotlin-reflect's JavaAnnotationTargetMapper: an argument's value as a constant. */
object JavaValueConverter {
    private class PlainValue(value: Any) : ValueType<Any>(value)

    @JvmStatic
    fun convert(argument: JavaAnnotationArgument?): ValueType<*>? = argument?.value?.let { PlainValue(it) }
}

/** kotlin-reflect's JavaAnnotationMapper. */
object JavaAnnotationMapper {
    @JvmField
    val valueName = Name.identifier("value")
}

/** kotlin-reflect's CallableMemberDescriptor as the overriding strategy sees it. */
interface ClassMember

/** kotlin-reflect's OverridingStrategy. */
abstract class ConflictStrategy {
    abstract fun onInheritedConflict(first: ClassMember, second: ClassMember)
    abstract fun onOverrideConflict(fromSuper: ClassMember, fromCurrent: ClassMember)
}

/** kotlin-reflect's CancellableSimpleLock: waits in steps, running the check between them. */
class CancelableRunnableTask(private val checkCancelled: Runnable, private val interruptedExceptionHandler: (InterruptedException) -> Unit) : LockWrapper() {
    override fun lock() {
        try {
            while (!lock.tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            interruptedExceptionHandler(e)
        }
    }
}

/** kotlin-reflect's StringTable. */
interface StringTable {
    fun getString(index: Int): String
}

/** kotlin-reflect's ProtoBuf.QualifiedNameTable. */
class QualifiedNameTable(private val names: List<QualifiedName>) {
    operator fun get(index: Int): QualifiedName = names[index]

    class QualifiedName(val shortNameIndex: Int, val parentQualifiedName: Int, val kind: Kind?) {
        enum class Kind { CLASS, PACKAGE, LOCAL }
    }
}

/** kotlin-reflect's NameResolver (unnamed.NameResolver is an Ice type). */
interface MetadataNameResolver {
    fun getString(index: Int): String
    fun getQualifiedName(index: Int): String
    fun isLocalClassName(index: Int): Boolean
}

/** kotlin-reflect's SourceElement. */
interface SourceElement

/** kotlin-reflect's AnnotationDescriptor as TypeEnhancement's marker implements it. */
interface TypeDescriptor {
    val javaType: KotlinType
    val allValueArguments: Map<Name, ValueType<*>>
    val source: SourceElement
}

/** kotlin-reflect's JavaResolverCache. */
interface JavaResolver {
    fun resolveClass(javaClass: JavaClass): ClassDescriptor?
}

/** kotlin-reflect's JavaClassDescriptorFinder (JavaResolver's class lookup). */
interface JavaClassDescriptorFinder {
    fun findClass(javaClass: JavaClass): ClassDescriptor?
}

/** kotlin-reflect's Annotated. */
interface AnnotationHolder

/** kotlin-reflect's JavaAnnotation as a container lists it (aliased as AnnotationItem where used; Jackson's copies use that name too). */
interface JavaAnnotationItem {
    val classId: ClassId?
}

/** kotlin-reflect's DeclarationDescriptor. */
interface DescriptorKind {
    fun getDescriptorKind(): DescriptorKind
}

/** kotlin-reflect's JavaType. */
interface JavaTypeBase

/** kotlin-reflect's TypeProjection. */
class TypeProjection(val type: KotlinType)

/** kotlin-reflect's Variance position (aliased as TypePosition where used; Jackson's copies use that name too). */
enum class KotlinTypePosition { INVARIANT, IN, OUT }

/** kotlin-reflect's Annotations (aliased as Annotations where used; Jackson's copies use that name too). */
interface KotlinAnnotations

/** kotlin-reflect's TypeSubstitution. */
abstract class TypeSubstitution {
    abstract operator fun get(key: KotlinType): TypeProjection?
    open fun isEmpty(): Boolean = false
    open fun approximateCapturedTypes(): Boolean = false
    open fun approximateContravariantCapturedTypes(): Boolean = false
    open fun prepareTopLevelType(topLevelType: KotlinType, position: KotlinTypePosition): KotlinType = topLevelType
    open fun filterAnnotations(annotations: KotlinAnnotations): KotlinAnnotations = annotations
}

/** kotlin-reflect's ClassData. */
class ClassData

/** kotlin-reflect's ClassDataFinder. */
interface ClassDataFinder {
    fun findClass(classId: ClassId): ClassData?
}

/** kotlin-reflect's DeserializedPackageFragment. */
interface ClassDataPackageFragment {
    fun getClassDataFinder(): ClassDataFinder
}

/** kotlin-reflect's PackageFragmentProvider. */
interface PackageFragmentProvider {
    fun getPackageFragments(fqName: FqName): List<Any>
}

/** kotlin-reflect's PackageFragmentProviderKt.packageFragments. */
object PackageFragmentProviders {
    @JvmStatic
    fun packageFragments(provider: PackageFragmentProvider, fqName: FqName): List<Any> = provider.getPackageFragments(fqName)
}

/** kotlin-reflect's ClassDescriptor as the deserializer returns it. */
class ClassDescriptorInfo(val classId: ClassId)

/** kotlin-reflect's ClassDescriptorFactory. */
interface ClassDescriptorProvider {
    fun findClass(classId: ClassId): ClassDescriptorInfo?
}

/** kotlin-reflect's DeserializedDescriptorResolver. */
interface DeserializedDescriptorResolver {
    fun resolveClass(kotlinClass: KotlinJvmBinaryClass): ClassDescriptorInfo?
}

/** kotlin-reflect's MemberDescriptor. */
interface MemberDescriptor

/** kotlin-reflect's DescriptorVisibility. */
interface Visibility

/** kotlin-reflect's TypeConstructor. */
interface TypeConstructor

/** kotlin-reflect's TypeParameterDescriptor. */
interface TypeParameter

/** kotlin-reflect's list of a class's type parameters. */
class TypeParameterTable(val parameters: List<TypeParameter>)

/** kotlin-reflect's ClassifierDescriptorWithTypeParameters' container. */
interface ContainerDescriptor

/** kotlin-reflect's ClassConstructorDescriptor, built from the class's source, type parameters and visibility. */
class ConstructorInfo(val source: SourceElement, val typeParameters: TypeParameterTable, val visibility: Visibility) {
    companion object {
        @JvmStatic
        fun create(source: SourceElement, typeParameters: TypeParameterTable, visibility: Visibility): List<ConstructorInfo> =
            listOf(ConstructorInfo(source, typeParameters, visibility))
    }
}

/** kotlin-reflect's SimpleType as the type checker takes it. */
class KotlinSimpleType(val classId: ClassId?, val isMarkedNullable: Boolean)

/** kotlin-reflect's TypeCheckerState. */
class MatchState(val isErrorTypeEqualsToAnything: Boolean, val isStubTypeEqualsToAnything: Boolean) {
    sealed class Policy {
        object Standard : Policy()
    }
}

/** kotlin-reflect's ClassicTypeCheckerStateKt.createClassicTypeCheckerState. */
object TypeRegistry {
    @JvmStatic
    fun createState(errorTypesEqualToAnything: Boolean, stubTypesEqualToAnything: Boolean): MatchState =
        MatchState(errorTypesEqualToAnything, stubTypesEqualToAnything)
}

/** kotlin-reflect's type preparation: drops nullability. */
object TypeUtil {
    @JvmStatic
    fun normalize(type: KotlinSimpleType): KotlinSimpleType = KotlinSimpleType(type.classId, false)
}

/** kotlin-reflect's AbstractTypeChecker: a type without a class is an error type. */
object TypeMatcher {
    @JvmStatic
    fun check(state: MatchState, type: KotlinSimpleType, policy: MatchState.Policy): Boolean =
        type.classId != null || state.isErrorTypeEqualsToAnything
}

/** kotlin-reflect's JavaTypeParameter. */
interface JavaTypeParameter

/** kotlin-reflect's BinaryVersion: major, minor, patch. */
open class BaseVersion(vararg numbers: Int) {
    val major: Int = numbers.getOrNull(0) ?: -1
    val minor: Int = numbers.getOrNull(1) ?: -1
    val patch: Int = numbers.getOrNull(2) ?: -1

    fun isAtLeast(version: BaseVersion): Boolean = when {
        major != version.major -> major > version.major
        minor != version.minor -> minor > version.minor
        else -> patch >= version.patch
    }

    override fun toString(): String = "$major.$minor.$patch"
}

/** kotlin-reflect's DeclarationDescriptorNonRoot (what a callable's return type resolves on). */
interface Resolvable

/** kotlin-reflect's CallableDescriptor (ClassDescriptor.java's base). */
interface Declaration {
    fun getKind(): DescriptorKind
    fun getVisibility(): Visibility
    fun getModality(): Modality
    fun getTypeParameters(): List<TypeParameter>
}

/** kotlin-reflect's Annotated (ClassDescriptor.java's). */
interface KotlinAnnotated {
    fun getAnnotations(): AnnotationList
}

/** kotlin-reflect's Annotations as a list. */
interface AnnotationList

/** kotlin-reflect's Modality. */
enum class Modality { FINAL, SEALED, OPEN, ABSTRACT }

/** kotlin-reflect's ReceiverParameterDescriptor. */
interface ReceiverParameter

/** kotlin-reflect's ValueParameterDescriptor. */
interface ValueParameter

/** kotlin-reflect's DeclarationContainer (KDeclarationContainer). */
interface DeclarationContainer

/** kotlin-reflect's SourceElement as DeclarationDescriptorWithSource gives it. */
interface EventSource

/** kotlin-reflect's PropertyDescriptor base (ValueTyped.java's). */
interface Member

/* Obfuscated (R8) names FunctionDescriptor.java extends and returns: kotlin-reflect's
   CallableDescriptor (mh2), TypeSubstitutor (f43), KotlinType (g33), TypeParameterDescriptor (pi2),
   ReceiverParameterDescriptor (xg2), CallableMemberDescriptor.Kind (tg2). */
interface mh2 {
    fun getReturnType(): g33
    fun getTypeParameters(): List<pi2>
}

class f43
class g33
interface pi2
interface xg2
class tg2
