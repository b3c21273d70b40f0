package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SharedExecutor {

    public static final ExecutorAccess Companion = new ExecutorAccess();

    /**
     * An Holder class used for the lazy initialization
     * of the single instance of this class.
     */
    private static final class InstanceHolder {

        /**
         * INSTANCE must stay declared before instance. Creating instance runs the constructor,
         * which reads INSTANCE, and if the order were swapped it would still be null there.
         */
        public static final InstanceHolder INSTANCE = new InstanceHolder();

        /**
         * The single instance of this Singleton class.
         */
        private static final SharedExecutor instance =  new SharedExecutor();

        private static final ExecutorService executor;

        static{
            // A single thread, so submitted tasks run one at a time in submission order.
            executor = Executors.newFixedThreadPool(1);
        }

        /**
         * Returns the single instance of this Singleton class.
         */

        public final SharedExecutor getInstance() {
            return SharedExecutor.InstanceHolder.instance;
        }


        public final ExecutorService getExecutor() {
            return executor;
        }
    }

    public static final class ExecutorAccess {

        public final synchronized ExecutorService getExecutor(){
            return SharedExecutor.InstanceHolder.INSTANCE.getExecutor();
        }

        private ExecutorAccess(){}
    }
    /**
     * Restrict constructor to be called only from nested Holder class.
     */
    private SharedExecutor(){

        // This passes only while instance is still unassigned during holder initialisation. Any
        // later call throws.
        if(InstanceHolder.INSTANCE.getInstance() != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }
}
