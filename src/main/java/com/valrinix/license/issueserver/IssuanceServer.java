package com.valrinix.license.issueserver;

import com.valrinix.license.LogFormatter;
import com.valrinix.util.FilePathResolver;
import com.valrinix.util.IdentityParser;
import com.valrinix.util.IntegerRange;
import com.valrinix.util.OptionParser;
import com.valrinix.util.SeriesCollector;
import com.valrinix.util.ValidationException;
import com.valrinix.util.logging.LogConfig;

import java.io.File;
import java.net.InetSocketAddress;
import java.security.Security;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.FixedReceiveBufferSizePredictorFactory;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

public class IssuanceServer
{
  private static final Logger logger = Logger.getLogger(IssuanceServer.class.getName());
  
  private static final String fileOption                  = decryptString(xorToChars(""));
  
  private static final String logOption                   = decryptString(xorToChars(""));
  
  private static final String portOption                  = decryptString(xorToChars(""));
  private static final String keyPathOption               = decryptString(xorToChars(""));
  private static final String keyStorePasswordOption      = decryptString(xorToChars(""));
  private static final String keyAliasOption              = decryptString(xorToChars(""));
  private static final String keyPasswordOption           = decryptString(xorToChars(""));
  
  private static final String defaultKeyPath              = decryptString(xorToChars(""));
  private static final String defaultKeyStorePassword     = decryptString(xorToChars(""));
  private static final String defaultKeyAlias             = decryptString(xorToChars(""));
  private static final String defaultKeyPassword          = decryptString(xorToChars(""));
  
  private static String[] strings = new String[] {
    decryptString(xorToChars("")), decryptString(xorToChars("")),  
    decryptString(xorToChars("")),  decryptString(xorToChars("")), 
    decryptString(xorToChars("")), decryptString(xorToChars("")),  
    decryptString(xorToChars("")), decryptString(xorToChars("")),  
    decryptString(xorToChars("")), decryptString(xorToChars("")), 
    decryptString(xorToChars("")), decryptString(xorToChars("")),
    decryptString(xorToChars("")) };


  
  static final String serverName = decryptString(xorToChars(""));
  private static DatabaseConfig config;
  
  static final ChannelGroup channels         = new DefaultChannelGroup(decryptString(xorToChars("")));
  static File                licenseFile     = null;
  
  static int port        = 8090;
  
  /** The server's logger, for {@link ShutdownThread}. */
  static Logger _access$000()
  {
    return logger;
  }

  private static void initiateIssueService() throws Exception
  {
    logger.info(String.format(strings[1], port));

    NioServerSocketChannelFactory factory = new NioServerSocketChannelFactory(
        Executors.newCachedThreadPool(),
        Executors.newCachedThreadPool());
    
    Runtime.getRuntime().addShutdownHook(new ShutdownThread(factory));
    
    ServerBootstrap bootstrap = new ServerBootstrap(factory);

    LicenseIssuer issuer = new LicenseIssuer(config, licenseFile);
    IssuanceHandler handler = new IssuanceHandler(issuer);
    
    ChannelPipelineFactory pipelineFactory = new IssuancePipelineFactory(handler);
    
    bootstrap.setPipelineFactory(pipelineFactory);
    
    bootstrap.setOption(strings[2], strings[0]);
    bootstrap.setOption(strings[3], new FixedReceiveBufferSizePredictorFactory(1024));
    
    Channel channel = bootstrap.bind(new InetSocketAddress(port));
    channels.add(channel);
    
    logger.info(strings[4]);
  }
  
  public static void main(String[] args) throws Exception
  {
    try
    {
      LogConfig.install();
      LogConfig.setFormatter(LogFormatter.class);
      
      SeriesCollector collector = new SeriesCollector();
      collector.add(fileOption, strings[5], new FilePathResolver(true));
      collector.add(logOption, strings[8], "", new IntegerRange());
      
      collector.add(portOption, strings[11], Integer.toString(8090), new IntegerRange());

      collector.add(keyPathOption, strings[7], defaultKeyPath, new IdentityParser());
      collector.add(keyStorePasswordOption, strings[10], defaultKeyStorePassword, new IdentityParser());
      collector.add(keyAliasOption, strings[6], defaultKeyAlias, new IdentityParser());
      collector.add(keyPasswordOption, strings[12], defaultKeyPassword, new IdentityParser());
      
      OptionParser parser = collector.getCollection();
      parser.setProgramName(IssuanceServer.class.getName());

      parser.parse(args);
      
      licenseFile = parser.getFile(fileOption);
      
      if (parser.isOptionSet(logOption))
        LogConfig.setLevel(parser.getInt(logOption));
            
      if (parser.isOptionSet(portOption))
        port = parser.getInt(portOption);
      
      String keyPath = parser.isOptionSet(keyPathOption) ? parser.getString(keyPathOption) 
                       : defaultKeyPath;
      
      String keyStorePassword = parser.isOptionSet(keyStorePasswordOption) 
                                      ? parser.getString(keyStorePasswordOption) 
                                      : defaultKeyStorePassword;
      
      String keyAlias = parser.isOptionSet(keyAliasOption) ? parser.getString(keyAliasOption) 
                        : defaultKeyAlias;                                    
      
      String keyPassword = parser.isOptionSet(keyPasswordOption) ? parser.getString(keyPasswordOption) 
                           : defaultKeyPassword;
      
      config = new DatabaseConfig(keyPath, keyStorePassword, keyAlias, keyPassword);
      
      Security.addProvider(new BouncyCastleProvider());
      initiateIssueService();
      
      logger.info(strings[9]);
    }
    catch (ValidationException e)
    {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
  
  private static char[] xorToChars(String enc)
  {
    char[] data = enc.toCharArray();
    if (data.length == 1) data[0] ^= '+';
    
    return data;
  }

  private static String decryptString(char[] data)
  {
    int x = 0; int l = data.length;
    
    for (x = 0; x < l; x++) {
      switch(x%5) {
        case 0: data[x] ^= '\u000f'; break;
        case 1: data[x] ^= '\u000b'; break;
        case 2: data[x] ^= '\u007f'; break;
        case 3: data[x] ^= '@'; break;
        case 4: data[x] ^= '+'; break;
      }
    }
    
    return new String(data).intern();
  }
}
