@file:JvmName("a_2")

package d.d

import d.f.b_2

// maps primitive classes to their boxed counterparts
@Suppress("UNCHECKED_CAST")
fun <T : Any> b_2<T>.a(): Class<T> {
    val jClass = (this as d.d.b.b_2).a()
    if (!jClass.isPrimitive) {
        return jClass as Class<T>
    }
    // Non-primitive classes are returned unchanged. Primitives map to their wrapper, for example
    // int to Integer, and any other name falls back to the class itself.
    val boxed: Class<*> = when (jClass.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> jClass
    }
    return boxed as Class<T>
}
