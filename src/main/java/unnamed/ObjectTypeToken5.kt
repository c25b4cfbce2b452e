package unnamed

class ObjectTypeToken : TypeCapture<Any>() {
}
