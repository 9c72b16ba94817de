/*
 * Parses command-line options, checks that the key, certificate and state files exist and
 * registers the Bouncy Castle security provider. It then starts two Netty services: a UDP locator
 * on the locator port and an HTTP service on the bind address and main port. Parsed values live in
 * static fields that initiateMainService reads, so main must finish parsing before starting the
 * services. Each service registers a shutdown-hook thread built from its channel factory, and its
 * bound channel joins a channel group exposed through the _access$ getters. A startup failure ends
 * the process with status -1.
 */
package com.valrinix.license.server;

import com.valrinix.license.LogFormatter;
import com.valrinix.license.issueserver.DatabaseConfig;
import com.valrinix.util.SeriesCollector;
import com.valrinix.util.ValidationException;
import com.valrinix.util.BooleanTextParser;
import com.valrinix.util.IdentityParser;
import com.valrinix.util.OptionParser;
import com.valrinix.util.FilePathResolver;
import com.valrinix.util.AbstractHorizonModel;
import com.valrinix.util.IntegerRange;
import com.valrinix.util.logging.LogConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.Security;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jboss.netty.bootstrap.ConnectionlessBootstrap;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.FixedReceiveBufferSizePredictorFactory;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioDatagramChannelFactory;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

/**
 * Contains the executable main and starts the services of the license server:
 * the main service and the locator service that helps clients find it.
 */
public class LicenseServer {

   /** Logger for the license server */
   private static final Logger logger = Logger.getLogger(LicenseServer.class.getName());
/** Name of the key file option */
   private static final String keyFileOption = decodeString(toXorChars(""));
   /** Name of the cert file option */
   private static final String certFileOption = decodeString(toXorChars(""));
   /** Name of the state file option */
   private static final String stateFileOption = decodeString(toXorChars(""));
   /** Name of the verbose option */
   private static final String verboseOption = decodeString(toXorChars(""));
   /** Name of the bind address option */
   private static final String addressOption = decodeString(toXorChars(""));
   /** Name of the main server port option */
   private static final String mainPortOption = decodeString(toXorChars(""));
   /** Name of the locator service port option */
   private static final String locatorPortOption = decodeString(toXorChars(""));
   /** Name of the debug option */
   private static final String debugOption = decodeString(toXorChars(""));
   /** Name of the product option */
   private static final String productOption = decodeString(toXorChars(""));
   /** Name of the token option */
   private static final String tokenOption = decodeString(toXorChars(""));
   /** Name of the server option */
   private static final String serverOption = decodeString(toXorChars(""));
   /** Name of the module option */
   private static final String moduleOption = decodeString(toXorChars(""));
   /** Default value for the key file */
   private static final String defaultKeyFile = decodeString(toXorChars(""));
   /** Default value for the certificate file */
   private static final String defaultCertFile = decodeString(toXorChars(""));
   /** Default value for the state file */
   private static final String defaultStateFile = decodeString(toXorChars(""));
   /** Default value for the product */
   private static final String defaultProduct = decodeString(toXorChars(""));
   /** Default value for the token */
   private static final String defaultToken = decodeString(toXorChars(""));
   /** Default value for the server */
   private static final String defaultServer = decodeString(toXorChars(""));
   /** Default value for the module */
   private static final String defaultModule = decodeString(toXorChars(""));
   /** Tracks all the channels used by clients to locate the license server */
   private static final ChannelGroup locatorChannels = new DefaultChannelGroup(decodeString(toXorChars("")));
   /** Tracks all the channels used by the license user to interact with the license server */
   private static final ChannelGroup serverChannels = new DefaultChannelGroup(decodeString(toXorChars("")));
   /** Key file location */
   private static File keyFile;
   /** Certificate file location */
   private static File certFile;
   /** State file location */
   private static File stateFile;
   /** Address to bind to */
   private static InetAddress bindAddress;
   /** Main server port */
   private static int mainPort = 8080;
   /** Port used for location service */
   private static int locatorPort = 8999;
   /** Debug mode flag */
   private static boolean debug = false;
   /** Data for license issue server */
   private static DatabaseConfig issueConfig;

   /** The locator channels, for {@link DatagramShutdownThread}. */
   static ChannelGroup _access$000() {
      // Package-level getters let the shutdown threads in this package reach the private group and
      // logger; each call returns the same static object.
      return locatorChannels;
   }

   /** The server's logger, for the shutdown threads. */
   static Logger _access$100() {
      return logger;
   }

   /** The main service's channels, for {@link ServerShutdownThread}. */
   static ChannelGroup _access$200() {
      return serverChannels;
   }

   /**
    * Prints an error and exits with <code>-1</code>
    *
    * @param text The error
    */
   private static void err(String text) {
      System.err.println(text);
      // Exits at once, so code after a call to err never runs.
      System.exit(-1);
   }

   /**
    * Starts up the locator service
    */
   private static void initiateLocatorService() {
      // strings[22] is a format pattern that receives the locator port.
      logger.info(String.format(strings[22], locatorPort));

      // One cached pool serves the datagram factory, creating threads on demand.
      NioDatagramChannelFactory datagramChannelFactory =
              new NioDatagramChannelFactory(Executors.newCachedThreadPool());
      // The hook is added before binding, so it is registered even if the bind below throws.
      Thread locatorShutdownThread = new DatagramShutdownThread(datagramChannelFactory);
      Runtime.getRuntime().addShutdownHook(locatorShutdownThread);

      ConnectionlessBootstrap bootstrap = new ConnectionlessBootstrap(datagramChannelFactory);
      // One handler instance is shared by every pipeline the StringPipelineFactory builds.
      LicenseServerHandler handler = new LicenseServerHandler();

      bootstrap.setPipelineFactory(new StringPipelineFactory(handler));
      // The same option name and value, strings[20] and strings[21], are applied to both
      // bootstraps.
      bootstrap.setOption(strings[20], strings[21]);
      // Each datagram read gets a fixed 1024-byte buffer instead of an adaptive size.
      bootstrap.setOption(strings[24], new FixedReceiveBufferSizePredictorFactory(1024));
      // Binds every local interface on locatorPort, ignoring bindAddress; a failed bind throws,
      // and main's catch ends the process.
      Channel channel = bootstrap.bind(new InetSocketAddress(locatorPort));
      // Adding the channel places it in the group handed out by _access$000.
      locatorChannels.add(channel);
      logger.info(strings[23]);
   }

   /**
    * Starts up the main server
    */
   private static void initiateMainService() throws IOException {
      logger.info(String.format(strings[18], mainPort));
      // Netty's server factory takes two pools: the first accepts connections and the second runs
      // their I/O.
      NioServerSocketChannelFactory socketChannelFactory = new NioServerSocketChannelFactory(
              Executors.newCachedThreadPool(), Executors.newCachedThreadPool());

      Thread serverShutdownThread = new ServerShutdownThread(socketChannelFactory);
      Runtime.getRuntime().addShutdownHook(serverShutdownThread);

      ServerBootstrap bootstrap = new ServerBootstrap(socketChannelFactory);
      // Reads the file fields and issueConfig, so main must have set them before calling this
      // method.
      FileContents fileContents = new FileContents(keyFile, certFile, stateFile);
      LicenseServer2 server = new LicenseServer2(issueConfig, fileContents, debug);

      // All connections share one LicenseServer2 through this single handler.
      LicenseRequestHandler handler = new LicenseRequestHandler(server);

      bootstrap.setPipelineFactory(new HttpPipelineFactory(handler));
      bootstrap.setOption(strings[20], strings[21]);
      // The receive-buffer option name here is strings[17], while the locator uses strings[24];
      // both get a fixed 1024-byte predictor.
      bootstrap.setOption(strings[17], new FixedReceiveBufferSizePredictorFactory(1024));

      // Unlike the locator, this binds only bindAddress.
      Channel channel = bootstrap.bind(new InetSocketAddress(bindAddress, mainPort));
      serverChannels.add(channel);
      logger.info(strings[19]);
   }

   /**
    * Starts up the main server services
    */
   public static void main(String[] args) throws Exception {
      // Logging is set up first, so the level set after parsing adjusts an installed
      // configuration.
      LogConfig.install();
      LogConfig.setFormatter(LogFormatter.class);

      // Each add registers an option name, its help text, its default as text and the parser that
      // turns the text into a value.
      SeriesCollector commandConfigCollector = new SeriesCollector();
      commandConfigCollector.add(
              keyFileOption,
              strings[14],
              defaultKeyFile,
              new FilePathResolver(false));
      commandConfigCollector.add(
              certFileOption,
              strings[15],
              defaultCertFile,
              new FilePathResolver(false));
      commandConfigCollector.add(
              stateFileOption,
              strings[6],
              defaultStateFile,
              new FilePathResolver(false));
      // The log level is changed below only when this option is given.
      commandConfigCollector.add(
              verboseOption,
              strings[0],
              "",
              new IntegerRange());
      // The address default is text for AbstractHorizonModel to parse, and the parsed value is
      // later cast to InetAddress.
      commandConfigCollector.add(
              addressOption,
              strings[16],
              strings[3],
              new AbstractHorizonModel());
      // The port defaults repeat the field initial values 8080 and 8999, so an absent port option
      // leaves the same port as the default text would give.
      commandConfigCollector.add(
              mainPortOption,
              strings[8],
              Integer.toString(8080),
              new IntegerRange());
      commandConfigCollector.add(
              locatorPortOption,
              strings[13],
              Integer.toString(8999),
              new IntegerRange());
      commandConfigCollector.add(
              debugOption,
              strings[1],
              Boolean.toString(false),
              new BooleanTextParser());
      commandConfigCollector.add(
              productOption,
              strings[5],
              defaultProduct,
              new IdentityParser());
      commandConfigCollector.add(
              tokenOption,
              strings[10],
              defaultToken,
              new IdentityParser());
      commandConfigCollector.add(
              serverOption,
              strings[7],
              defaultServer,
              new IdentityParser());
      commandConfigCollector.add(
              moduleOption,
              strings[11],
              defaultModule,
              new IdentityParser());
      OptionParser commandConfig = commandConfigCollector.getCollection();
      commandConfig.setProgramName(LicenseServer.class.getName());

      // A ValidationException from parsing or from reading the verbose level ends the process
      // through err before any file check.
      try {
         commandConfig.parse(args);
         if (commandConfig.isOptionSet(verboseOption)) {
            LogConfig.setLevel(commandConfig.getInt(verboseOption));
         }
      } catch (ValidationException ex) {
         err(strings[9]);
      }

      // Each file falls back to its default path when its option is absent.
      keyFile = commandConfig.isOptionSet(keyFileOption)
              ? commandConfig.getFile(keyFileOption)
              : new File(defaultKeyFile);

      certFile = commandConfig.isOptionSet(certFileOption)
              ? commandConfig.getFile(certFileOption)
              : new File(defaultCertFile);

      stateFile = commandConfig.isOptionSet(stateFileOption)
              ? commandConfig.getFile(stateFileOption)
              : new File(defaultStateFile);

      // Read whether or not the option was given; the cast requires the parser's value to be an
      // InetAddress.
      bindAddress = (InetAddress) commandConfig.getValue(addressOption);
      // Ports and the debug flag keep their field initial values unless their option is set.
      if (commandConfig.isOptionSet(mainPortOption)) {
         mainPort = commandConfig.getInt(mainPortOption);
      }
      if (commandConfig.isOptionSet(locatorPortOption)) {
         locatorPort = commandConfig.getInt(locatorPortOption);
      }
      if (commandConfig.isOptionSet(debugOption)) {
         debug = commandConfig.getBoolean(debugOption);
      }
      // The four text settings come from options or defaults and are bundled into the
      // DatabaseConfig that initiateMainService passes to LicenseServer2.
      String product = commandConfig.isOptionSet(productOption)
              ? commandConfig.getString(productOption)
              : defaultProduct;

      String token = commandConfig.isOptionSet(tokenOption)
              ? commandConfig.getString(tokenOption)
              : defaultToken;
      String server = commandConfig.isOptionSet(serverOption)
              ? commandConfig.getString(serverOption)
              : defaultServer;
      String module = commandConfig.isOptionSet(moduleOption)
              ? commandConfig.getString(moduleOption)
              : defaultModule;
      issueConfig = new DatabaseConfig(product, token, server, module);

      // Each missing file exits with -1 before any port is bound, with the canonical path placed
      // between strings[4] and strings[2]; an IOException from getCanonicalPath leaves main
      // uncaught.
      if (!keyFile.exists()) {
         err(strings[4]
                 + keyFile.getCanonicalPath()
                 + strings[2]);
      }

      if (!certFile.exists()) {
         err(strings[4]
                 + certFile.getCanonicalPath()
                 + strings[2]);
      }

      if (!stateFile.exists()) {
         err(strings[4]
                 + stateFile.getCanonicalPath()
                 + strings[2]);
      }

      // Registered before either service starts, so the provider is present when FileContents and
      // LicenseServer2 are built.
      Security.addProvider(new BouncyCastleProvider());

      try {
         // The locator starts first; if the main service then fails, the locator is already bound
         // and the exit runs the hooks registered so far.
         initiateLocatorService();
         initiateMainService();
      } catch (Throwable t) {
         // Catching Throwable turns errors as well as exceptions, a failed bind among them, into
         // exit status -1.
         t.printStackTrace();
         System.exit(-1);
      }

      // main then returns, and the process stays up on the non-daemon threads of the cached pools.
      logger.info(strings[12]);
   }

   /**
    * Returns a new array; only a one-character input is pre-XORed, with 50, so after decodeString
    * that character is XORed with 50 ^ 23 = 37 in all.
    */
   private static char[] toXorChars(String s) {
      char[] temp = s.toCharArray();
      if (temp.length ==  1) {
         temp[0] = (char) ((int) temp[0] ^ 50);
      }
      return temp;
   }

   /**
    * XORs each character in place with a mask picked by index modulo 5 from 23, 20, 76, 47 and 50:
    * index 8 gives 8 % 5 = 3 and mask 47; the result is interned.
    */
   private static String decodeString(char[] encoded) {
      for (int i = 0, len = encoded.length; i < len; i++) {
         int mask;
         switch (i % 5) {
            case 0: {
               mask = 23;
               break;
            }
            case 1: {
               mask = 20;
               break;
            }
            case 2: {
               mask = 76;
               break;
            }
            case 3: {
               mask = 47;
               break;
            }
            default: {
               mask = 50;
               break;
            }
         }
         encoded[i] = (char) (((int) encoded[i]) ^ mask);
      }
      String decoded = new String(encoded);
      return decoded.intern();
   }
   /**
    * Declared after the fields that call decodeString, but read only inside methods, which run
    * after class initialisation has filled all 25 entries.
    */
   private static String[] strings = {
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars(""))
   };
}
