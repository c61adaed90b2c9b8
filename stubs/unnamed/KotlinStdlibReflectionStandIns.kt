/*
 * Stand-ins for kotlin-stdlib's kotlin.jvm.internal reflection hooks and kotlin-reflect's
 * implementations of them, under the names the renamed copies in src/main/java/unnamed give them
 * (ReflectionFactoryImpl, ProviderFacade, PropertyReferenceAdapter, MutablePropertyReference).
 * Only the members those copies call; no job uses them.
 *   ReflectionFactory and ReflectionProvider (two generations of kotlin.jvm.internal.ReflectionFactory),
 *   CallableBase, CallableReference (CallableReference), MutableProperty / ValueProperty /
 *   BaseProperty / PropertySetter / PropertyReflected (KMutableProperty, KProperty and their
 *   accessors), PropertyDeclaration, PropertyImpl, ExtensionPropertyDeclaration (the property a
 *   reference is made from), BaseFunction (FunctionBase), LambdaBase (Lambda), the *Ref types (the
 *   references the compiler generates), the Reflected* and *Impl types (KFunction, KProperty0/1,
 *   KMutableProperty0/1, KClass and kotlin-reflect's KFunctionImpl, KPropertyImpl, KClassImpl,
 *   KPackageImpl), DeclarationContainerImpl (KDeclarationContainerImpl), EmptyContainer
 *   (EmptyContainerForLocal), ClassCache (KClassCacheKt), LambdaReflection (ReflectLambdaKt),
 *   ReflectionUtils (UtilKt.asKFunctionImpl), ObjectRenderer (ReflectionObjectRenderer), and the
 *   *Meta types ReflectionProvider returns (KClass, KProperty, KFunction, KParameter, ...).
 */
package unnamed

/** What a reference resolves to. */
interface ReflectedCallable

/** KDeclarationContainer's implementation: a class or package that owns callables. */
abstract class DeclarationContainerImpl : DeclarationContainer {
    abstract val jClass: Class<*>
}

/** kotlin-reflect's EmptyContainerForLocal: the owner of local callables. */
object EmptyContainer : DeclarationContainerImpl() {
    override val jClass: Class<*> = EmptyContainer::class.java
}

/** kotlin-reflect's KPackageImpl. */
class PackageImpl(override val jClass: Class<*>, val moduleName: String) : DeclarationContainerImpl() {
    override fun equals(other: Any?): Boolean = other is PackageImpl && other.jClass == jClass
    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = "file class " + jClass.name
}

/** A compiler-generated reference: its owner. */
interface CallableRef {
    fun getOwner(): DeclarationContainer
}

/** A reference to a named member. */
interface MemberRef : CallableRef {
    fun getName(): String
    fun getSignature(): String
    fun getBoundReceiver(): Any?
}

/** kotlin.jvm.internal.FunctionReference. */
interface FunctionRef : MemberRef

/** kotlin.jvm.internal.PropertyReference0. */
interface PropertyRef0 : MemberRef

/** kotlin.jvm.internal.PropertyReference1. */
interface PropertyRef1 : MemberRef

/** kotlin.jvm.internal.MutablePropertyReference0. */
interface MutablePropertyRef0 : MemberRef

/** kotlin.jvm.internal.MutablePropertyReference1. */
interface MutablePropertyRef1 : MemberRef

/** KFunction. */
interface ReflectedFunction : ReflectedCallable

/** KClass. */
interface ReflectedClass : ReflectedCallable

/** KProperty0. */
interface ReflectedProperty0 : ReflectedCallable

/** KProperty1. */
interface ReflectedProperty1 : ReflectedCallable

/** KMutableProperty0. */
interface ReflectedMutableProperty0 : ReflectedProperty0

/** KMutableProperty1. */
interface ReflectedMutableProperty1 : ReflectedProperty1

/** kotlin-reflect's member implementations: owner, name, JVM signature and bound receiver. */
abstract class MemberImpl(val container: DeclarationContainerImpl, val name: String, val signature: String, val boundReceiver: Any?) {
    override fun equals(other: Any?): Boolean =
        other is MemberImpl && other.javaClass == javaClass && other.container == container && other.name == name && other.signature == signature && other.boundReceiver == boundReceiver

    override fun hashCode(): Int = (container.hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode()

    override fun toString(): String = container.jClass.name + "." + name + signature
}

/** kotlin-reflect's KFunctionImpl. */
class FunctionImpl(container: DeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
    MemberImpl(container, name, signature, boundReceiver), ReflectedFunction {
    /** The function's JVM descriptor: name and signature. */
    fun getDescriptor(): String = name + signature
}

/** kotlin-reflect's KProperty0Impl. */
open class Property0Impl<V>(container: DeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
    MemberImpl(container, name, signature, boundReceiver), ReflectedProperty0

/** kotlin-reflect's KProperty1Impl. */
open class Property1Impl<T, V>(container: DeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
    MemberImpl(container, name, signature, boundReceiver), ReflectedProperty1

/** kotlin-reflect's KMutableProperty0Impl. */
class MutableProperty0Impl<V>(container: DeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
    Property0Impl<V>(container, name, signature, boundReceiver), ReflectedMutableProperty0

/** kotlin-reflect's KMutableProperty1Impl. */
class MutableProperty1Impl<T, V>(container: DeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
    Property1Impl<T, V>(container, name, signature, boundReceiver), ReflectedMutableProperty1

/** kotlin-reflect's KClassImpl. */
class ClassImpl(override val jClass: Class<*>) : DeclarationContainerImpl(), ReflectedClass {
    override fun equals(other: Any?): Boolean = other is ClassImpl && other.jClass == jClass
    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = "class " + jClass.name
}

/** kotlin-reflect's KClassCacheKt: one KClass per Class. */
object ClassCache {
    private val cache = java.util.concurrent.ConcurrentHashMap<Class<*>, ClassImpl>()

    @JvmStatic
    fun getOrCreate(jClass: Class<*>): ReflectedClass = cache.getOrPut(jClass) { ClassImpl(jClass) }
}

/** Something whose signature can be rendered (a lambda). */
interface SignatureSource

/** kotlin.jvm.internal.FunctionBase. */
interface BaseFunction

/** kotlin.jvm.internal.Lambda. */
abstract class LambdaBase : BaseFunction, SignatureSource

/** kotlin.jvm.internal.ReflectionFactory: renders a lambda as its Function interface. */
abstract class ReflectionFactory {
    abstract fun a(property: FunctionRef): ReflectedFunction
    abstract fun b(jClass: Class<*>): ReflectedClass
    abstract fun c(jClass: Class<*>, moduleName: String): DeclarationContainer
    abstract fun d(property: MutablePropertyRef0): ReflectedMutableProperty0
    abstract fun e(property: MutablePropertyRef1): ReflectedMutableProperty1
    abstract fun f(property: PropertyRef0): ReflectedProperty0
    abstract fun g(property: PropertyRef1): ReflectedProperty1

    open fun h(lambda: BaseFunction): String = LambdaReflection.render(lambda)

    abstract fun i(lambda: LambdaBase): String
}

/** kotlin.reflect.jvm.ReflectLambdaKt.reflect: a lambda compiled by Kotlin (it has kotlin.Metadata). */
object LambdaReflection {
    @JvmStatic
    fun reflect(lambda: BaseFunction): ReflectedFunction? {
        val type = lambda.javaClass
        if (!type.isAnnotationPresent(Metadata::class.java)) return null
        val invoke = type.declaredMethods.firstOrNull { it.name == "invoke" && !it.isBridge } ?: return null
        return FunctionImpl(EmptyContainer, "<anonymous>",
            invoke.parameterTypes.joinToString("", "(", ")") { ReflectClassUtil.desc(it) } + ReflectClassUtil.desc(invoke.returnType), null)
    }

    /** "kotlin.jvm.functions.Function1<A, B>" as "(A) -> B". */
    @JvmStatic
    fun render(lambda: Any): String {
        val generic = lambda.javaClass.genericInterfaces.firstOrNull()?.toString() ?: return lambda.javaClass.name
        return generic.removePrefix("kotlin.jvm.functions.")
    }
}

/** kotlin-reflect's UtilKt.asKFunctionImpl. */
object ReflectionUtils {
    @JvmStatic
    fun asFunctionImpl(function: ReflectedFunction?): FunctionImpl? = function as? FunctionImpl
}

/** kotlin-reflect's ReflectionObjectRenderer. */
object ObjectRenderer {
    fun renderLambda(descriptor: String): String = "lambda $descriptor"
}

/** kotlin.jvm.internal.CallableReference's marker for "no bound receiver". */
object CallableReference {
    @JvmField
    val NO_RECEIVER: Any = Any()
}

/** KProperty's accessors. */
interface BaseProperty {
    interface Getter
}

/** KMutableProperty's setter. */
interface PropertySetter

/** KProperty as a reference reaches it. */
interface ValueProperty {
    fun getGetter(): Getter
    fun getDelegate(): Any?
    fun get(): Any?
    fun invoke(): Any?

    interface Getter : BaseProperty.Getter
}

/** KMutableProperty. */
interface MutableProperty : ValueProperty {
    fun getSetter(): Setter

    interface Setter : PropertySetter
}

/** What a property reference resolves to. */
interface PropertyReflected : ReflectedCallable

/** A reference to a property, as ReflectionProvider takes it. */
interface KPropertyRef

/** kotlin.jvm.internal.CallableReference: receiver, owner, name, signature and flags; resolves once. */
abstract class CallableBase : KPropertyRef {
    val receiver: Any?
    val owner: Class<*>?
    val name: String?
    val signature: String?
    val flags: Int

    @Transient
    private var reflected: ReflectedCallable? = null

    constructor() : this(CallableReference.NO_RECEIVER)

    constructor(receiver: Any?) : this(receiver, null, null, null, 0)

    constructor(receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) {
        this.receiver = receiver
        this.owner = owner
        this.name = name
        this.signature = signature
        this.flags = flags
    }

    abstract fun computeReflected(): ReflectedCallable

    fun getReflected(): ReflectedCallable = reflected ?: computeReflected().also { reflected = it }
}

/** The property a reference is made from. */
interface PropertyDeclaration

/** An extension property. */
interface ExtensionPropertyDeclaration : PropertyDeclaration

/** kotlin-reflect's KPropertyImpl as a declaration: the class that owns it. */
class PropertyImpl(private val owner: Class<*>) : PropertyDeclaration {
    fun getOwner(): Class<*> = owner
}

/** KClass as ReflectionProvider returns it. */
class BeanInfo(val jClass: Class<*>)

/** KClass with a module name. */
class ClassMeta(val jClass: Class<*>, val moduleName: String)

/** KFunction as ReflectionProvider returns it. */
class Schema(val function: FunctionRef) : ReflectedFunction

/** KProperty as ReflectionProvider returns it. */
class PropertyMeta(val property: KPropertyRef) : PropertyReflected

/** A reference to a method. */
interface MethodRef

/** KFunction of a method. */
class MethodMeta(val method: MethodRef)

/** A reference to a parameter. */
interface ParamRef

/** KParameter. */
class ParamMeta(val param: ParamRef)

/** A reference to a field. */
interface FieldRef

/** KProperty of a field. */
class FieldMeta(val field: FieldRef)

/** kotlin.jvm.internal.ReflectionFactory (the older form ProviderFacade loads): plain wrappers. */
open class ReflectionProvider {
    open fun getSchema(function: FunctionRef): Schema = Schema(function)
    open fun getBeanInfo(beanType: Class<*>): BeanInfo = BeanInfo(beanType)
    open fun getClassMeta(beanType: Class<*>, name: String): ClassMeta = ClassMeta(beanType, name)
    open fun getPropertyMeta(info: KPropertyRef): PropertyMeta = PropertyMeta(info)
    open fun getMethodMeta(method: MethodRef): MethodMeta = MethodMeta(method)
    open fun getParamMeta(param: ParamRef): ParamMeta = ParamMeta(param)
    open fun getFieldMeta(field: FieldRef): FieldMeta = FieldMeta(field)
    open fun getSignature(obj: SignatureSource): String = LambdaReflection.render(obj)
    open fun getDescription(lambda: LambdaBase): String = getSignature(lambda)
}
