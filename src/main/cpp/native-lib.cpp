// MainActivity 加载的 native-lib：Java 里没有声明 native 方法，所以这里没有别的内容。
